package imaginary.weddingvideomaker.Model;

/**
 * One entry of the filter strip: the drawable shown as its thumbnail.
 */
public class FilterModel {
    private int thumbId;

    /**
     * thumbId is a drawable resource id, fixed once the model is built.
     */
    public FilterModel(int thumbId) {
        this.thumbId = thumbId;
    }

    public int getThumbId() {
        return thumbId;
    }
}
