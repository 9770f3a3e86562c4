package ir.tortelix.almizan;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int almizantitle=0x7f020000;
        public static final int bg4=0x7f020001;
        public static final int bgdialog=0x7f020002;
        public static final int bgmin=0x7f020003;
        public static final int bgtitle2=0x7f020004;
        public static final int bgtitle3=0x7f020005;
        public static final int cadr=0x7f020006;
        public static final int cadr_sel=0x7f020007;
        public static final int ic_action_search=0x7f020008;
        public static final int ic_almizan_book=0x7f020009;
        public static final int ic_close=0x7f02000a;
        public static final int ic_day_night=0x7f02000b;
        public static final int ic_folder=0x7f02000c;
        public static final int ic_font=0x7f02000d;
        public static final int ic_index=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int ic_light=0x7f020010;
        public static final int ic_list=0x7f020011;
        public static final int ic_search=0x7f020012;
        public static final int ic_settings=0x7f020013;
        public static final int ic_settings2=0x7f020014;
        public static final int ic_tick=0x7f020015;
        public static final int ic_zoom_in=0x7f020016;
        public static final int ic_zoom_out=0x7f020017;
        public static final int nopic=0x7f020018;
        public static final int shelf=0x7f020019;
        public static final int wood_v=0x7f02001a;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f080003;
        public static final int ReaderTitle=0x7f080005;
        public static final int RelativeLayout1=0x7f080004;
        public static final int action_settings=0x7f08001d;
        public static final int book_view_1=0x7f080001;
        public static final int button_font_dialog=0x7f08000c;
        public static final int closeSearch=0x7f08001c;
        public static final int doSearchBut=0x7f08001a;
        public static final int font_size_ok_button=0x7f080010;
        public static final int font_size_seekbar=0x7f08000f;
        public static final int indexList=0x7f080011;
        public static final int layout_root=0x7f080017;
        public static final int listBut=0x7f08000a;
        public static final int list_item=0x7f080012;
        public static final int menu_bookmark=0x7f08001e;
        public static final int menu_delete=0x7f080022;
        public static final int menu_preferences=0x7f080023;
        public static final int menu_save=0x7f08001f;
        public static final int menu_search=0x7f080020;
        public static final int menu_share=0x7f080021;
        public static final int next_search=0x7f08001b;
        public static final int page1View=0x7f080018;
        public static final int progressBar1=0x7f080015;
        public static final int rdrListView=0x7f080016;
        public static final int scrollView1=0x7f080000;
        public static final int searchEdit=0x7f080019;
        public static final int show_search_bar=0x7f08000b;
        public static final int size_sample=0x7f08000e;
        public static final int textViewer=0x7f080006;
        public static final int text_size_val=0x7f08000d;
        public static final int textwait=0x7f080014;
        public static final int tickImage=0x7f080002;
        public static final int title=0x7f080013;
        public static final int toolbar=0x7f080007;
        public static final int zoom_in=0x7f080008;
        public static final int zoom_out=0x7f080009;
    }
    public static final class layout {
        public static final int activiry_book_reader=0x7f030000;
        public static final int activity_detail=0x7f030001;
        public static final int activity_list_reader=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_reader=0x7f030004;
        public static final int activity_topics=0x7f030005;
        public static final int font_dialog=0x7f030006;
        public static final int index_dialog=0x7f030007;
        public static final int list_item=0x7f030008;
        public static final int please_wait=0x7f030009;
        public static final int readerlistirem=0x7f03000a;
        public static final int search_dialog=0x7f03000b;
    }
    public static final class menu {
        public static final int main=0x7f070000;
        public static final int reader_menu=0x7f070001;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int almizan=0x7f05000f;
        public static final int app_name=0x7f050000;
        public static final int apply=0x7f05000d;
        public static final int change_font_size=0x7f05000e;
        public static final int context_index=0x7f050005;
        public static final int external_search=0x7f050007;
        public static final int find=0x7f05000a;
        public static final int find_next=0x7f050009;
        public static final int hello_world=0x7f050002;
        public static final int internal_search=0x7f050006;
        public static final int no_data=0x7f050003;
        public static final int search=0x7f050008;
        public static final int search_menu=0x7f050004;
        public static final int search_phrase=0x7f05000b;
        public static final int textSize=0x7f05000c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
