package ru.rustore.sdk.pushclient;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int vkpns_default_notification_icon = 2131231423;

    private drawable() {
    }
  }

  public static final class string {
    public static final int push_client_common_cancel = 2131952808;

    public static final int push_client_common_close = 2131952809;

    public static final int push_client_common_not_now = 2131952810;

    public static final int push_client_common_ok = 2131952811;

    public static final int push_client_default_open_error = 2131952812;

    public static final int ru_store_push_client_background_work_unavailable_button = 2131952995;

    public static final int ru_store_push_client_background_work_unavailable_text = 2131952996;

    public static final int ru_store_push_client_background_work_unavailable_title = 2131952997;

    public static final int ru_store_push_client_not_installed_button = 2131952998;

    public static final int ru_store_push_client_not_installed_text = 2131952999;

    public static final int ru_store_push_client_not_installed_title = 2131953000;

    public static final int ru_store_push_client_outdated_button = 2131953001;

    public static final int ru_store_push_client_outdated_text = 2131953002;

    public static final int ru_store_push_client_outdated_title = 2131953003;

    public static final int ru_store_push_client_unknown_feature_text = 2131953004;

    public static final int ru_store_push_client_unknown_feature_title = 2131953005;

    public static final int ru_store_push_client_user_unauthorized_button = 2131953006;

    public static final int ru_store_push_client_user_unauthorized_text = 2131953007;

    public static final int ru_store_push_client_user_unauthorized_title = 2131953008;

    public static final int vkpns_default_notification_channel_name = 2131953303;

    private string() {
    }
  }
}
