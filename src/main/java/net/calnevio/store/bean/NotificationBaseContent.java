/*
 * Plain data holder for one notification's id, style, texts, images, timestamp, link and optional
 * game id and package name, with a toString that prints every field.
 */
package net.calnevio.store.bean;

/**
 * 通知Bean对象
 *
 */
public class NotificationBaseContent {
    // 唯一ID
    public long notifyId;
    // 样式
    public String style;
    // 标题
    public String title;
    // 内容
    public String content;
    // 按钮文案
    public String btnText;
    // 缩略图
    public String thumbnail;
    // 折叠态内容
    public String foldImage;
    // 时间戳
    public long timestamp;
    // 跳转链接
    public String uri;
    /**
     * Boxed so it can be null; toString prints it inside quotes, showing 'null' when unset.
     */
    public Integer gameId;
    public String packageName;

    @Override
    public String toString() {
        return "NotificationBaseContent{" +
                "notifyId=" + notifyId +
                ", style='" + style + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", btnText='" + btnText + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", foldImage='" + foldImage + '\'' +
                ", timestamp=" + timestamp +
                ", uri='" + uri + '\'' +
                ", gameId='" + gameId + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
