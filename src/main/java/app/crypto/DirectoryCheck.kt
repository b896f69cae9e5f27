package app.crypto

import java.io.File

/** tells an existing folder from a file or a missing path */
object DirectoryCheck {
    fun isDirectory(file: File?): Boolean = file != null && file.exists() && file.isDirectory
}
