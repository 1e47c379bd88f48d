package net.calnevio.store.bean;

/**
 * Carries an error code, reason, game id, network and download URL. Because the constructor takes
 * int arguments and boxes them, both Integer fields are non-null when built through it.
 */
public class ErrorMessageBody {

    public Integer game_id;

    public String reason;

    public String network;

    public Integer error_code;

    public String download_url;

    public ErrorMessageBody(int error_code,String reason,int game_id,String network,String download_url){
        this.game_id=game_id;
        this.reason=reason;
        this.error_code=error_code;
        this.network=network;
        this.download_url=download_url;
    }
}
