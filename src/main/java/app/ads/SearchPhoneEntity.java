/*
 * Holds the fields of one phone lookup record: number forms, name, avatar, address, area,
 * operator, type, tag, counts and error logs. Only belongArea has a getter; within this class, the
 * other fields are read only by toString.
 */
package app.ads;

public class SearchPhoneEntity {

    /**
     * The primitive status and the error-log counters default to 0 when never set, while the boxed
     * id stays null.
     */
    private int status;
    private Long id;
    private long contactsId;
    private String tp;
    private String type;
    private String name;
    private String avatar;
    private String address;
    private String operator;
    private String telNumber;
    private String typeLabel;
    private String belongArea;

    public String getBelongArea() {
        return belongArea;
    }

    private String reportCount;
    private int areaErrorLog;
    private String oldTelNumber;
    private int faildErrorLog;
    private String formatTelNumber;
    private String country;
    private String tag;

    /**
     * Labels use underscore names such as tel_number and t_p, which differ from the Java field
     * names. String fields are wrapped in single quotes, while id and the numbers are not, so an
     * unset id prints as id=null.
     */
    @Override
    public String toString() {
        return "SearchPhoneEntity{" +
                "status=" + status +
                ", id=" + id +
                ", contactsId=" + contactsId +
                ", t_p='" + tp + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", address='" + address + '\'' +
                ", operator='" + operator + '\'' +
                ", tel_number='" + telNumber + '\'' +
                ", type_label='" + typeLabel + '\'' +
                ", belong_area='" + belongArea + '\'' +
                ", report_count='" + reportCount + '\'' +
                ", area_error_log=" + areaErrorLog +
                ", old_tel_number='" + oldTelNumber + '\'' +
                ", faild_error_log=" + faildErrorLog +
                ", format_tel_number='" + formatTelNumber + '\'' +
                ", country='" + country + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
