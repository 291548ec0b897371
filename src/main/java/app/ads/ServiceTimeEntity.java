/*
 * Holds a timestamp string and a status code, mapped by Gson from the JSON keys "timestamp" and
 * "status". A missing status stays 0 and a missing timestamp stays null.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public class ServiceTimeEntity {
    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("status")
    private int status;

    public String getTimestamp(){
        return  timestamp;
    }
    @Override
    public String toString() {
        return "ServiceTimeEntity{" +
                "status=" + status  +
                ", timestamp=" + timestamp +
                '}';
    }
}
