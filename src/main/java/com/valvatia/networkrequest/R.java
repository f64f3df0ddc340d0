package com.valvatia.networkrequest;

public final class R {

  public static final class attr {

    public static final int cpbStyle = 0x7f030080;

    public static final int cpb_color = 0x7f030081;

    public static final int cpb_colors = 0x7f030082;

    public static final int cpb_max_sweep_angle = 0x7f030083;

    public static final int cpb_min_sweep_angle = 0x7f030084;

    public static final int cpb_rotation_speed = 0x7f030085;

    public static final int cpb_stroke_width = 0x7f030086;

    public static final int cpb_sweep_speed = 0x7f030087;
  }

  public static final class color {

    public static final int colorAccent = 0x7f05002a;

    public static final int colorPrimary = 0x7f05002b;

    public static final int colorPrimaryDark = 0x7f05002c;

    public static final int cpb_default_color = 0x7f05002d;
  }

  public static final class dimen {

    public static final int cpb_default_stroke_width = 0x7f06005c;
  }

  public static final class drawable {

    public static final int shape_loading_bg = 0x7f0700d5;
  }

  public static final class id {

    public static final int pb_loading = 0x7f080105;

    public static final int tv_context = 0x7f080185;
  }

  public static final class integer {

    public static final int cpb_default_max_sweep_angle = 0x7f090007;

    public static final int cpb_default_min_sweep_angle = 0x7f090008;
  }

  public static final class layout {

    public static final int dialog_progress = 0x7f0a0054;
  }

  public static final class mipmap {

    public static final int ic_launcher = 0x7f0b001a;

    public static final int ic_launcher_round = 0x7f0b001b;
  }

  public static final class string {

    public static final int app_name = 0x7f0c002a;

    public static final int cpb_default_rotation_speed = 0x7f0c0051;

    public static final int cpb_default_sweep_speed = 0x7f0c0052;

    public static final int internal_server_error = 0x7f0c0067;

    public static final int network_error = 0x7f0c0084;

    public static final int request_timeout = 0x7f0c00cb;
  }

  public static final class style {

    public static final int CPB = 0x7f0d00ad;

    public static final int CircularProgressBar = 0x7f0d00ae;

    public static final int Theme_SmoothProgressBarDefaults = 0x7f0d012e;

    public static final int progressDialog = 0x7f0d0193;
  }

  public static final class styleable {

    public static final int[] CircularProgressBar = {
      0x7f030080, 0x7f030081, 0x7f030082, 0x7f030083, 0x7f030084, 0x7f030085, 0x7f030086, 0x7f030087
    };

    public static final int CircularProgressBar_cpbStyle = 0;

    public static final int CircularProgressBar_cpb_color = 1;

    public static final int CircularProgressBar_cpb_colors = 2;

    public static final int CircularProgressBar_cpb_max_sweep_angle = 3;

    public static final int CircularProgressBar_cpb_min_sweep_angle = 4;

    public static final int CircularProgressBar_cpb_rotation_speed = 5;

    public static final int CircularProgressBar_cpb_stroke_width = 6;

    public static final int CircularProgressBar_cpb_sweep_speed = 7;
  }
}
