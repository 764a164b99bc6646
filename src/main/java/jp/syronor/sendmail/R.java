package jp.syronor.sendmail;

public final class R {
    public static final class string {
        public static final int sm_button_cancel=0x7f0c0089;
        public static final int sm_button_faq=0x7f0c0088;
        public static final int sm_button_inquiry=0x7f0c0087;
        public static final int sm_dialog_body=0x7f0c0085;
        public static final int sm_dialog_title=0x7f0c0086;
        public static final int sm_faq_url=0x7f0c008b;
        public static final int sm_mail_body=0x7f0c008a;
        public static final int sm_version=0x7f0c008c;
    }
}
