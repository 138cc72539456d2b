// Stand-in for the GalleryFinal library's PhotoInfo: one picked, taken or cropped photo, as a
// local file path.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

    private String mPhotoPath;

    public PhotoInfo() {
    }

    public PhotoInfo(String photoPath) {
        mPhotoPath = photoPath;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        mPhotoPath = photoPath;
    }
}
