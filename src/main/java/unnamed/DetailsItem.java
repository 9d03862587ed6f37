package unnamed;

/**
 * One row of the WhatsApp overview: a media kind with its size text, folder, icon and colour.
 */
public class DetailsItem {
    public String title;
    public String data;
    public String key;
    public int imageRes;
    public int colorRes;

    public DetailsItem(String title, String data, String key, int imageRes, int colorRes) {
        this.title = title;
        this.data = data;
        this.key = key;
        this.imageRes = imageRes;
        this.colorRes = colorRes;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getColorRes() {
        return colorRes;
    }
}
