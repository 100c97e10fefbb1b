package com.galtevik.sydianmobileandroid;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int red=0x7f050000;
        public static final int white=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int sydian=0x7f020001;
        public static final int sydianheader=0x7f020002;
    }
    public static final class id {
        public static final int Request=0x7f08003b;
        public static final int accountButton=0x7f080007;
        public static final int adminCharges=0x7f080034;
        public static final int arriveButton=0x7f08001e;
        public static final int backButton=0x7f080024;
        public static final int button1=0x7f080016;
        public static final int button4=0x7f08003a;
        public static final int button6=0x7f080008;
        public static final int callButton=0x7f080014;
        public static final int cancelButton=0x7f080022;
        public static final int checkBox1=0x7f080009;
        public static final int countrySelector=0x7f08001a;
        public static final int dataCharge=0x7f080032;
        public static final int dataPicker=0x7f080020;
        public static final int datePicker=0x7f080039;
        public static final int departButton=0x7f08001d;
        public static final int emailButton=0x7f080015;
        public static final int emailEditText=0x7f080011;
        public static final int helpButton=0x7f08002b;
        public static final int imageView1=0x7f080013;
        public static final int internationalCountry=0x7f08001b;
        public static final int linearLayout1=0x7f080004;
        public static final int linearLayout2=0x7f08000b;
        public static final int menu_settings=0x7f08003f;
        public static final int newRequestButton=0x7f080028;
        public static final int numberField=0x7f080018;
        public static final int otherCharge=0x7f080035;
        public static final int passwordField=0x7f080017;
        public static final int pdfButton=0x7f08003d;
        public static final int phoneField=0x7f080003;
        public static final int pinField=0x7f080002;
        public static final int progressBar1=0x7f080019;
        public static final int recomTable=0x7f080027;
        public static final int recommendationsButton=0x7f08003c;
        public static final int reloadData=0x7f08000d;
        public static final int requestButton=0x7f080006;
        public static final int requestsButton=0x7f08002a;
        public static final int saveChangesButton=0x7f080012;
        public static final int saveLoginInfoButton=0x7f08000c;
        public static final int savingsButton=0x7f08003e;
        public static final int savingsCharge=0x7f080038;
        public static final int savingsComment=0x7f08002c;
        public static final int scrollView1=0x7f080026;
        public static final int submitRequestButton=0x7f080023;
        public static final int table=0x7f080029;
        public static final int taxesCharge=0x7f080036;
        public static final int textPicker=0x7f080021;
        public static final int textView1=0x7f080000;
        public static final int textView10=0x7f080030;
        public static final int textView2=0x7f080001;
        public static final int textView3=0x7f08000f;
        public static final int textView4=0x7f080010;
        public static final int textView5=0x7f08000a;
        public static final int textView6=0x7f08001c;
        public static final int textView7=0x7f08002d;
        public static final int textView8=0x7f08002e;
        public static final int textView9=0x7f08002f;
        public static final int totalCharge=0x7f080037;
        public static final int txtMsgCharges=0x7f080033;
        public static final int usageButton=0x7f080005;
        public static final int userName=0x7f08000e;
        public static final int voiceCharge=0x7f080031;
        public static final int voicePicker=0x7f08001f;
        public static final int webView1=0x7f080025;
    }
    public static final class layout {
        public static final int activity_account=0x7f030000;
        public static final int activity_help=0x7f030001;
        public static final int activity_login=0x7f030002;
        public static final int activity_new_request=0x7f030003;
        public static final int activity_pdf=0x7f030004;
        public static final int activity_recommendations=0x7f030005;
        public static final int activity_requests=0x7f030006;
        public static final int activity_savings=0x7f030007;
        public static final int activity_usage=0x7f030008;
    }
    public static final class menu {
        public static final int activity_account=0x7f070000;
        public static final int activity_help=0x7f070001;
        public static final int activity_login=0x7f070002;
        public static final int activity_new_request=0x7f070003;
        public static final int activity_pdf=0x7f070004;
        public static final int activity_recommendations=0x7f070005;
        public static final int activity_requests=0x7f070006;
        public static final int activity_savings=0x7f070007;
        public static final int activity_usage=0x7f070008;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
        public static final int title_activity_account=0x7f040005;
        public static final int title_activity_help=0x7f040006;
        public static final int title_activity_new_request=0x7f040007;
        public static final int title_activity_pdf=0x7f04000a;
        public static final int title_activity_recommendations=0x7f040009;
        public static final int title_activity_requests=0x7f040004;
        public static final int title_activity_savings=0x7f040008;
        public static final int title_activity_usage=0x7f040003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
