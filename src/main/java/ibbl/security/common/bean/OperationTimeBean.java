package ibbl.security.common.bean;

import java.io.Serializable;

/**
 * One day of a profile's operation schedule: the day as Calendar.DAY_OF_WEEK (1 to 7) and the
 * start and end times as "HH:mm".
 */
public class OperationTimeBean implements Serializable {

    private int daySeq;
    private String startTime;
    private String endTime;

    public int getDaySeq() {
        return daySeq;
    }

    public void setDaySeq(int daySeq) {
        this.daySeq = daySeq;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
