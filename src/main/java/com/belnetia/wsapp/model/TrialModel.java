package com.belnetia.wsapp.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Free-trial use of one function on one day ("yyyy-MM-dd"). Two models are equal when they are
 * for the same function, so a stored list holds one entry per function.
 */
public class TrialModel implements Serializable {
    public int funcType;
    public int count;
    public String time;

    public TrialModel(int funcType, int count) {
        this.funcType = funcType;
        this.count = count;
        this.time = getTodayTime();
    }

    public String getTodayTime() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Starts today's record again with no uses.
     */
    public void clear() {
        count = 0;
        time = getTodayTime();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrialModel)) {
            return false;
        }
        return funcType == ((TrialModel) o).funcType;
    }

    @Override
    public int hashCode() {
        return funcType;
    }
}
