package com.telvaro.marca.mediatech;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f020122;
    }
    public static final class id {
        public static final int capa_carga_espera = 0x7f050050;
        public static final int info_cargando = 0x7f050052;
        public static final int progressBar1 = 0x7f050051;
    }
    public static final class layout {
        public static final int activity_carga = 0x7f03001f;
    }
    public static final class string {
        public static final int app_name = 0x7f080027;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f09008e;
        public static final int AppTheme = 0x7f09008f;
    }
    public static final class color {
        public static final int black_text = 0x7f07000a;
        public static final int black_tint = 0x7f07000b;
        public static final int dark_grey_text = 0x7f07000e;
        public static final int input_background = 0x7f070012;
        public static final int light_grey_text = 0x7f07000f;
        public static final int pure_white = 0x7f07000c;
        public static final int rojo_marca = 0x7f070010;
        public static final int rojo_oscuro = 0x7f070011;
        public static final int transparent = 0x7f07000d;
    }
}
