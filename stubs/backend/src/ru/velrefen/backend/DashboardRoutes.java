package ru.velrefen.backend;

import static ru.velrefen.backend.Routes.find;
import static ru.velrefen.backend.Routes.num;
import static ru.velrefen.backend.Routes.objects;
import static ru.velrefen.backend.Routes.pick;
import static ru.velrefen.backend.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dashboard's endpoints of the backend stand-in, computed from seed.json's warningMessages,
 * intercoms, cameras and intercomCalls and from the requests made.
 */
final class DashboardRoutes {
    private DashboardRoutes() {
    }

    static void register(Backend b) {
        // The services of the address most ordered by requests and pass requests, most first.
        b.on("GET", "/services/popular", call -> {
            long itemId = Long.parseLong(call.param("configurationItemId", "0"));
            int limit = Integer.parseInt(call.param("limit", "4"));
            Map<Long, Integer> counts = new HashMap<>();
            for (String list : new String[]{"requests", "kppRequests"}) {
                for (JsonObject request : objects(b.list(list))) counts.merge(num(request, "serviceId"), 1, Integer::sum);
            }
            List<JsonObject> services = new ArrayList<>();
            for (JsonObject service : objects(b.list("services"))) {
                boolean atAddress = false;
                for (JsonElement id : service.getAsJsonArray("configurationItemIds")) atAddress |= id.getAsLong() == itemId;
                if (atAddress && counts.containsKey(num(service, "id"))) services.add(service);
            }
            services.sort(Comparator.comparing((JsonObject s) -> -counts.get(num(s, "id"))).thenComparing(s -> num(s, "id")));
            JsonArray answer = new JsonArray();
            for (JsonObject service : services.subList(0, Math.min(limit, services.size()))) {
                answer.add(pick(service, "id", "name", "description", "importantDescription", "type",
                        "isAllowedForDebtors", "isReusablePassAllowed", "isCarPassAllowed",
                        "isNewPassNotificationToGuestEnable"));
            }
            return answer;
        });

        // The newest warning message of the address, or null.
        b.on("GET", "/warning-message", call -> {
            JsonObject newest = null;
            for (JsonObject message : byItem(b, "warningMessages", item(b, call))) {
                if (newest == null || str(message, "createdAt").compareTo(str(newest, "createdAt")) > 0) newest = message;
            }
            return newest == null ? JsonNull.INSTANCE : pick(newest, "id", "title", "text", "createdAt");
        });

        // The intercoms of all the resident's addresses, each with its address.
        b.on("GET", "/intercoms", call -> {
            JsonArray answer = new JsonArray();
            for (JsonObject item : objects(b.list("configurationItems"))) {
                for (JsonObject intercom : byItem(b, "intercoms", num(item, "id"))) {
                    JsonObject copy = pick(intercom, "id", "configurationItemId", "name", "streamType", "streamUrl");
                    copy.addProperty("address", str(item.getAsJsonObject("address"), "shortLocation"));
                    answer.add(copy);
                }
            }
            return answer;
        });

        b.on("GET", "/cameras", call -> {
            JsonArray answer = new JsonArray();
            for (JsonObject camera : byItem(b, "cameras", item(b, call))) answer.add(pick(camera, "id", "name", "rtspUrl"));
            return answer;
        });

        // The intercom's calls in the order they are stored.
        b.on("GET", "/intercoms/(\\d+)/calls", call -> {
            if (find(b.list("intercoms"), "id", call.id(0)) == null) throw new Backend.Failure(404, "Домофон не найден");
            JsonArray answer = new JsonArray();
            for (JsonObject c : objects(b.list("intercomCalls"))) {
                if (num(c, "intercomId") == call.id(0)) answer.add(pick(c, "id", "dateTime", "isAnswered"));
            }
            return answer;
        });
    }

    /** The configurationItemId parameter, which must be one of the resident's addresses. */
    private static long item(Backend b, Backend.Call call) {
        long itemId = Long.parseLong(call.param("configurationItemId", "0"));
        if (find(b.list("configurationItems"), "id", itemId) == null) throw new Backend.Failure(404, "Адрес не найден");
        return itemId;
    }

    private static List<JsonObject> byItem(Backend b, String list, long itemId) {
        return objects(b.list(list)).stream().filter(o -> num(o, "configurationItemId") == itemId).toList();
    }
}
