package app.presenter;

/**
 * What a feedback image slot asks of its page: pick a picture for the empty slot, or drop the one
 * with this mark.
 */
public interface PhotoUploadCallback {

    void selectPhoto();

    void deletePhoto(String imageMark);
}
