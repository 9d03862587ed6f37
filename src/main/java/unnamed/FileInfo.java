/*
 * A mutable record of one file group: description, total and checked size and count, type, media
 * flag and spare int and long arguments. toString prints the byte values through FileSizeUtils.
 */
package unnamed;

public class FileInfo {
      public String desc;
      public long length;
      public long num;

      public long checkedLength;
      public long checkedNum;


      public boolean hasMediaFile;
      public int fileType;
      public int argInt1;
      public int argInt2;

      public long argLong1;
      public long argLong2;

    @Override
    public String toString() {
        // argLong1 and argLong2 go through formatSize as well, so this output treats them as byte
        // counts.
        return "FileInfo [desc=" + desc + ", length=" + FileSizeUtils.formatSize(length) + ", num=" + num + ", checkedLength="
                + FileSizeUtils.formatSize(checkedLength) + ", checkedNum=" + checkedNum + ", hasMediaFile=" + hasMediaFile + ", fileType="
                + fileType + ", argInt1=" + argInt1 + ", argInt2=" + argInt2 + ", argLong1=" + FileSizeUtils.formatSize(argLong1)
                + ", argLong2=" + FileSizeUtils.formatSize(argLong2) + "]";
    }
}
