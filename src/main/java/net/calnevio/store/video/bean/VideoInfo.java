/*
 * One stream variant of a video, which setValue can fill field by field using a numeric type code.
 */
package net.calnevio.store.video.bean;

public class VideoInfo {
    public String itemId;
    //视频编码格式 h264 h265
    public String codecType;
    //视频分辨率 Origin 原画 Hd 高清 Sd 标清
    public String definition;
    public String url;
    public int width;
    public int height;
    public int size;
    public int fps;
    public int bitrate;

    /**
     * Returns 0 on any parse failure, including null, non-numeric text or a value outside the int
     * range.
     */
    private int parseInt(String value){
        int val = 0;
        try {
            val = Integer.parseInt(value);
        } catch (Throwable e) {
        }
        return val;
    }

    /**
     * Codes 0 to 3 store the string as is, and codes 4 to 8 parse it into the numeric fields. For
     * example, setValue(4, "1280") sets width to 1280 and setValue(5, "abc") sets height to 0;
     * other codes change nothing.
     */
    public void setValue(int type, String value) {
        switch (type) {
            case 0:
                this.itemId = value;
                break;
            case 1:
                this.codecType = value;
                break;
            case 2:
                this.definition = value;
                break;
            case 3:
                this.url = value;
                break;
            case 4:
                this.width = parseInt(value);
                break;
            case 5:
                this.height = parseInt(value);
                break;
            case 6:
                this.size = parseInt(value);
                break;
            case 7:
                this.fps = parseInt(value);
                break;
            case 8:
                this.bitrate = parseInt(value);
                break;
        }
    }
}
