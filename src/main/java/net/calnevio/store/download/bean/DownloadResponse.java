/*
 * Generic response envelope holding an int code, a message and a typed payload.
 */
package net.calnevio.store.download.bean;

public class DownloadResponse<T> {
    
    public int code;
    public String message;
    public T data;
}
