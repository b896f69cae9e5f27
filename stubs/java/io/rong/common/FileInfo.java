// Stand-in for RongCloud's FileInfo: a picked file's name and size.
package io.rong.common;

public class FileInfo {
    private final String name;
    private final long size;

    public FileInfo(String name, long size) {
        this.name = name;
        this.size = size;
    }

    public String getName() { return name; }

    public long getSize() { return size; }
}
