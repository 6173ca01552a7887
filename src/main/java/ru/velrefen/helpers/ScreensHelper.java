/*
 * Static helpers that start screens: openUrlInBrowser hands a web address to whichever app handles
 * ACTION_VIEW, the two open*ServiceInfoScreen methods pass a service id and source to
 * MainActivity, and getServiceInfoIntent packs a Service into an Intent for
 * ServiceInfoActivityNew. The methods share no state and can be called in any order.
 */
package ru.velrefen.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ru.velrefen.app.screens.main.MainActivity;
import ru.velrefen.domain.models.ConfigurationItem;
import ru.velrefen.domain.models.Service;
import ru.velrefen.modern.ui.screens.services.service_info.ServiceInfoActivityNew;

public class ScreensHelper {

    public static final String TAG = "ScreensHelper";

    public static void openUrlInBrowser(Context context, String url) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // NEW_TASK lets the call work from a non-Activity context such as the application
            // context, which Android otherwise rejects.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // нет приложения для открытия ссылки
        }
    }

    /**
     * Empty ids and a null activity are ignored without error; openSystemServiceInfoScreen repeats
     * the same guards.
     */
    public static void openVerificationServiceInfoScreen(String serviceId, MainActivity mainActivity, String source) {
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        if (mainActivity != null) {
            mainActivity.openVerificationServiceInfoScreen(serviceId, source);
        }
    }

    public static void openSystemServiceInfoScreen(String serviceId, MainActivity mainActivity, String source) {
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        if (mainActivity != null) {
            mainActivity.openSystemServiceInfoScreen(serviceId, source);
        }
    }

    /**
     * Метод для получения интента для запуска активити
     *
     * @param service Услуга
     * @return интент для запуска активити по информации об услуге
     */
    public static Intent getServiceInfoIntent(Context context, Service service,
                                              ConfigurationItem cachedConfigurationItem,
                                              String source) {
        // service must not be null, since getId() is called on it; the id goes in as its own extra
        // next to the whole service object.
        Intent intent = new Intent(context, ServiceInfoActivityNew.class);
        intent.putExtra("source", source);
        intent.putExtra("serviceId", service.getId());
        intent.putExtra("cachedConfigurationItem", cachedConfigurationItem);
        intent.putExtra("ServiceInfoActivity.SERVICE", service);
        return intent;
    }

}
