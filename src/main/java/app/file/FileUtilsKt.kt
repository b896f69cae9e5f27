/*
 * Copies single files and whole folder trees, lists the files in a tree, sums their sizes and
 * formats byte counts for display. copyFolder walks the source tree, recreating subfolders and
 * handing each regular file to copyFile. copyFile streams the file over channels and can report
 * progress through the shared callback, passing the file and a percentage. getAllSubFile and
 * getFolderSize recurse in the same way, collecting regular files or adding up their lengths.
 */
package app.file

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.text.DecimalFormat

import app.crypto.DirectoryCheck

/**
 * 复制文件
 */
fun copyFile(sourceFile: File, destFile: File, overwrite: Boolean, func: ((File, Int) -> Unit)? = null) {
    //判断文件是否存在
    if (!sourceFile.exists()) {
        return
    }

    //判断目标文件是否存在
    if (destFile.exists()) {
        //如果目标文件存在并允许覆盖
        if (overwrite) {
            //删除已经存在的目标文件，无论目标文件是目录还是单个文件
            if (!destFile.delete()) {
                // 删除失败
                return
            }
        } else {
            return
        }
    }
    if (!destFile.exists()) {
        destFile.createNewFile()
    }

    //复制文件
    FileInputStream(sourceFile).use { inputStream ->
    FileOutputStream(destFile).use { outputStream ->
    val inChannel = inputStream.channel
    val outChannel = outputStream.channel
    val fileSize = sourceFile.length()
    var copySize = 0f
    //设置每次读写的字节
    val bufferSize = 1024
    //创建缓冲字节数组
    val buffer = ByteBuffer.allocate(bufferSize)
    // Starts at -1 so the first chunk always reports; after that the callback fires only when the
    // whole-number percentage changes. A 2500-byte file read as 1024, 1024 and 452 bytes reports
    // 40, 81 and 100.
    var lastPercent = -1

    // Each pass limits the buffer to the bytes just read before writing, so a short final read
    // writes only its own bytes.
    while (true) {
        //将缓冲字节数组重置
        buffer.clear()
        //将字节写入到缓冲字节数组中，返回读取的字节数量
        val readSize = inChannel.read(buffer)
        //返回-1说明已读取完毕
        if (readSize == -1) {
            //跳出循环
            break
        }

        //设置limit的位置为position
        buffer.limit(buffer.position())
        //设置position为0
        buffer.position(0)
        //将缓冲字节数组中的指定数据写入到输出通道中
        outChannel.write(buffer)
        copySize += readSize

        if (func != null) {
            val percent = (copySize / fileSize * 100).toInt()
            if (lastPercent != percent) {
                func(sourceFile, percent)
                lastPercent = percent
            }
        }
    }
    }
    }
}

/**
 * 复制文件夹
 */
fun copyFolder(sourceFolder: File, destFolder: File, overwrite: Boolean, func: ((File, Int) -> Unit)? = null) {
    //判断源文件是否存在
    if(!sourceFolder.exists()) {
        return;
    }

    // If the destination folder cannot be created, the call returns without copying anything.
    if(!destFolder.exists()) {
        if(!destFolder.mkdirs()) {
            // 创建目标文件夹失败
            return;
        }
    }

    // Subfolders recurse with the same overwrite flag and callback, so progress is reported file
    // by file across the whole tree.
    for (file in sourceFolder.listFiles()) {
        if (file.isDirectory) {
            //构建目标目录文件
            val destSubFolder =  File("" + destFolder.path + File.separator + file.name);
            copyFolder(file, destSubFolder, overwrite, func);
        } else {
            val destSubFile =  File(destFolder, file.name);
            copyFile(file, destSubFile, overwrite, func);
        }
    }
}

/**
 * 获取目录下的所有文件
 */
fun getAllSubFile(folder: File): Array<File> {
    var fileArrays = emptyArray<File>()

    // A folder that fails this check yields an empty array. Subfolders are flattened recursively,
    // so only regular files end up in the result.
    if (!DirectoryCheck.isDirectory(folder)) {
        return fileArrays
    }

    val files = folder.listFiles()
    for (file in files) {
        if (file.isFile) {
            fileArrays += file
        } else {
            fileArrays += getAllSubFile(file)
        }
    }

    return fileArrays
}

/**
 * 获取文件夹大小
 */
fun getFolderSize(file: File): Long {
    var size: Long = 0

    for (subFile in file.listFiles()) {
        size += if (subFile.isFile) {
            subFile.length()
        } else {
            getFolderSize(subFile)
        }
    }

    return size
}

/**
 * 获取文件大小格式
 */
fun getFormatFileSize(size: Long, unit: Int = 1000): String {
    // Picks the largest power of unit that the size reaches. For example, 1536000 with unit 1000
    // is divided by 1000 twice to 1.536 and shown as "1.54 MB".
    val decimalFormat = DecimalFormat("####.00")
    val result: String = if (size < 0) {
        "0 B"
    } else if (size < unit) {
        //將 Long 型態轉換為 String 型態
        size.toString() + " B"
    } else if (size < unit * unit) {
        decimalFormat.format(size / unit.toDouble()) + " KB"
    } else if (size < unit * unit * unit) {
        decimalFormat.format(size / unit.toDouble() / unit) + " MB"
    } else {
        decimalFormat.format(size / unit.toDouble() / unit / unit) + " GB"
    }

    return result
}
