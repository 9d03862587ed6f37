/*
 * A plain media-list entry with a selection flag. The path, type and index setters accept values
 * but store nothing.
 */
package unnamed;

public class MediaItem {
    public String name;
    public String artist;
    public String album;
    /**
     * Duration in milliseconds, since formatDuration divides it by 1000.
     */
    public long duration;
    public Long dateAdded;
    public Long size;
    public boolean selected = false;

    public Long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(Long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setType(int data) {
    }

    public void setIndex(int count) {
    }

    /**
     * Rounds to whole seconds and formats as mm:ss below an hour and as hh:mm:ss from 60 minutes
     * on. For example, 3,723,400 ms rounds to 3723 s, which is 62 minutes and gives 01:02:03. A
     * duration under half a second rounds to 0 and gives an empty string.
     */
    public String formatDuration() {
        String sb = "";
        int secondCount = Math.round(duration * 1.0f / 1000);
        int minu = secondCount / 60;
        if (secondCount > 0 && minu <= 59) {
            sb = String.format("%02d:%02d", minu, secondCount % 60);
        } else if (minu > 59) {
            sb = String.format("%02d:%02d:%02d",
                    (int) (minu / 60), (int) (minu % 60), secondCount % 60);
        }
        return sb;
    }
}
