/*
 * Holds the app's shared string constants: one base address for the server's PHP scripts, a set of
 * tag strings that all begin with the same TAG_BOOKAPP_ prefix, and the file names of the server
 * scripts. Every member is public, static and not final, so any class reads them without an
 * instance, and any class can also reassign them at run time. The values are plain literals and
 * depend on no other code.
 */
package com.ralrilix.kateb.iran.BaseInfo;

public class BaseString {

    /**
     * The value ends with a slash and none of the script names below starts with one. Joining this
     * value and a name directly, for example with "get_category.php", gives a path ending in
     * "/php/get_category.php" without a doubled or missing separator.
     */
    public static String url_php = "https://books-app.example/php/";

    /**
     * Each of these constants repeats the TAG_BOOKAPP_ prefix. Only this one and Volley_TAG_Catch
     * also end in an underscore, so text added after them stays visibly separated.
     */
    public static String Get_From_Other_Activity_TAG = "TAG_BOOKAPP_Get_From_Other_Activity_";
    public static String Volley_TAG_Catch = "TAG_BOOKAPP_Volley_Error_";
    public static String Pause_Sound_With_Multi_Player = "TAG_BOOKAPP_Pause_Sound_With_Multi_Player";
    public static String Play_Sound_With_Multi_Player = "TAG_BOOKAPP_Play_Sound_With_Multi_Player";
    public static String Ucrop_Error = "TAG_BOOKAPP_Ucrop_Error";
    public static String Text_Justify_Error = "TAG_BOOKAPP_Text_Justify_Error";
    public static String Load_PDF_From_Server = "TAG_BOOKAPP_Load_PDF_From_Server";

    //Show Name Server Files
    public static String File_Name_Get_App_Setting = "get_app_setting.php";
    /**
     * Each value is a bare file name with its .php extension and no directory part. A name changed
     * here must still match the script file name exactly.
     */
    public static String File_Name_Get_Off_Code = "get_off_code.php";
    public static String File_Name_Get_Book_List = "get_book_list.php";
    public static String File_Name_Get_Banner_List_By_Category_Id = "get_banner_list_by_category_id.php";
    public static String File_Name_Get_Category = "get_category.php";
    public static String File_Name_Get_Comment_By_Book_Id = "get_comment_by_book_id.php";
    public static String File_Name_Insert_User_Exam = "insert_user_exam.php";
    /**
     * This is a separate script name from File_Name_Insert_User_Exam, not an alias. Code has to
     * choose between the two by constant.
     */
    public static String File_Name_Insert_User_Exam2 = "insert_user_exam2.php";
    public static String File_Name_Insert_Message = "insert_message.php";
    /**
     * Unlike the other names here, this one is mixed case and has no underscores. The literal is
     * used exactly as written, so its capitals must be kept.
     */
    public static String File_Name_Send_SMS = "SendSMS.php";
    public static String File_Name_Get_User_For_Login = "get_user_for_login.php";
    public static String File_Name_Get_User_By_Tell = "get_user_by_tell.php";
    public static String File_Name_Get_User_By_Mail = "get_user_by_mail.php";
    public static String File_Name_Send_Mail = "send_mail.php";
    public static String File_Name_Insert_New_User = "insert_new_user.php";
    public static String File_Name_Insert_Book_In_Own_List = "insert_book_in_own_list.php";
    public static String File_Name_Update_User_List_Base_Info = "update_user_list_base_info.php";
    public static String File_Name_Update_User_List_Shaba_Info = "update_user_list_shaba_info.php";
    public static String File_Name_Get_Book_From_Owner_List_By_Id_Phone = "get_book_from_owner_list_by_id_phone.php";
    public static String File_Name_Get_Book_Exchange_By_User_Id = "get_book_exchange_by_user_id.php";
    public static String File_Name_Insert_Exchange_Book = "insert_exchange_book.php";
    public static String File_Name_Delete_Book_In_Book_Exchange_List_By_Id = "delete_book_in_book_exchange_list_by_id.php";
    public static String File_Name_Update_Book_Exchange_Lable = "update_book_exchange_lable.php";
    public static String File_Name_Update_User_List_Success_Invite = "update_user_list_success_invite.php";
    public static String File_Name_Get_Book_In_Wish_List_By_User_Id_Is_Exchange = "get_book_in_wish_list_by_user_id_is_exchange.php";
    public static String File_Name_Get_Book_In_Wish_List_Is_Exist = "get_book_in_wish_list_is_exist.php";
    /**
     * This and the similar names with an _exch or _ex suffix are distinct script files from the
     * names without the suffix.
     */
    public static String File_Name_Get_Book_In_Wish_List_Is_Exist_Exch = "get_book_in_wish_list_is_exist_exch.php";
    public static String File_Name_Insert_Book_In_Wish_List = "insert_book_in_wish_list.php";
    public static String File_Name_Delete_Book_In_Wish_List = "delete_book_in_wish_list.php";
    public static String File_Name_Delete_Book_In_Wish_List_EX = "delete_book_in_wish_list_ex.php";
    public static String File_Name_Get_Book_Exchange_From_State = "get_book_exchange_from_state.php";
    public static String File_Name_Search_Book_Exchange_From_State_Word = "search_book_exchange_from_state_word.php";
    public static String File_Name_Insert_Comment = "insert_comment.php";
    public static String File_Name_Get_Book_In_Basket_List_By_User_Name = "get_book_in_basket_list_by_user_name.php";
    public static String File_Name_Delete_All_Book_In_Basket_List_By_User_Name = "delete_all_book_in_basket_list_by_user_name.php";
    public static String File_Name_Delete_One_Book_In_Basket_List_By_User_Name = "delete_one_book_in_basket_list_by_user_name.php";
    public static String File_Name_Get_Num_Book_In_Basket_List_By_User_Name = "get_num_book_in_basket_list_by_user_name.php";
    public static String File_Name_Insert_Book_In_Basket_List = "insert_book_in_basket_list.php";
    public static String File_Name_Get_User_Name_By_Username = "get_user_name_by_username.php";
    public static String File_Name_Insert_Wallet_Number = "insert_wallet_number.php";
    public static String File_Name_Get_Money_Transform_By_User_Id = "get_money_transform_by_user_id.php";
    public static String File_Name_Get_Book_List_By_Shoper_Id = "get_book_list_by_shoper_id.php";
    public static String File_Name_Get_Regular_Question = "get_regular_question.php";
    public static String File_Name_Get_Shoper_List_By_State = "get_shoper_list_by_state.php";
    public static String File_Name_Get_Single_Book_By_Id = "get_single_book_by_id.php";
    public static String File_Name_Insert_Wallet_Number_From_Basket = "insert_wallet_number_from_basket.php";
    public static String File_Name_Update_All_Star = "update_all_star.php";
    public static String File_Name_Get_Single_Book_Exchange_By_Id = "get_single_book_exchange_by_id.php";
    public static String File_Name_Search_Book_From_Word = "search_book_from_word.php";
}
