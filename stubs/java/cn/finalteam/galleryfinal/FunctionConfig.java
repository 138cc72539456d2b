// Stand-in for the GalleryFinal library's FunctionConfig: picker settings, here only the most
// photos a multiple pick may return.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    public static final int DEFAULT_MUTI_SELECT_MAX_SIZE = 9;

    private final int mMutiSelectMaxSize;

    private FunctionConfig(Builder builder) {
        mMutiSelectMaxSize = builder.mMutiSelectMaxSize;
    }

    public int getMutiSelectMaxSize() {
        return mMutiSelectMaxSize;
    }

    public static class Builder {

        private int mMutiSelectMaxSize = DEFAULT_MUTI_SELECT_MAX_SIZE;

        public Builder setMutiSelectMaxSize(int mutiSelectMaxSize) {
            mMutiSelectMaxSize = mutiSelectMaxSize;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
