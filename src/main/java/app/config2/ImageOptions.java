package app.config2;

import com.belnetia.wsapp.R;

import e.d.a.p.b_2;
import e.d.a.t.h_2;

/**
 * Each call builds a new options object, so callers never share one instance.
 */
public class ImageOptions {
    public static h_2 headOptions() {
        return new h_2()
                .B0(R.mipmap.head_defaut)
                .x(R.mipmap.head_defaut)
                .t0();
    }

    public static h_2 iconOptions() {
        return new h_2()
                .B0(R.mipmap.ic_launcher)
                .x(R.mipmap.ic_launcher);
    }

    /**
     * Uses two different banner resources; the other two methods repeat a single one.
     */
    public static h_2 bannerOptions() {
        return new h_2()
                .B0(R.mipmap.banner_invite)
                .L0(true)
                .C(b_2.PREFER_RGB_565)
                .x(R.mipmap.banner1);
    }
}
