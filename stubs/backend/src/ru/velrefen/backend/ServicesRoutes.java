package ru.velrefen.backend;

import static ru.velrefen.backend.Routes.objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;

/**
 * The services catalogue of the backend stand-in and the app reviews. Seed data: serviceCategories;
 * serviceSubcategories (categoryId, serviceIds); a service's systemName (not sent);
 * serviceSchedules (serviceIds, daysAhead, timeSlots): each day's slots from tomorrow on, less
 * those taken by requests; appReviews.
 */
final class ServicesRoutes {
    private ServicesRoutes() {
    }

    static void register(Backend b) {
        b.on("GET", "/service-categories", call -> {
            JsonArray answer = new JsonArray();
            for (JsonObject category : objects(b.list("serviceCategories"))) {
                JsonArray inSubcategories = new JsonArray();
                JsonArray subcategories = new JsonArray();
                int count = 0;
                for (JsonObject sub : objects(b.list("serviceSubcategories"))) {
                    JsonArray ids = sub.getAsJsonArray("serviceIds");
                    if (!sub.get("categoryId").equals(category.get("id"))) continue;
                    inSubcategories.addAll(ids);
                    JsonObject node = node(sub, services(b, call, s -> ids.contains(s.get("id"))));
                    count += node.get("servicesCount").getAsInt();
                    if (node.get("servicesCount").getAsInt() > 0) subcategories.add(node);
                }
                JsonObject node = node(category, services(b, call,
                        s -> s.get("categoryId").equals(category.get("id")) && !inSubcategories.contains(s.get("id"))));
                node.add("subcategories", subcategories);
                node.addProperty("servicesCount", count + node.get("servicesCount").getAsInt());
                if (node.get("servicesCount").getAsInt() > 0) answer.add(node);
            }
            return answer;
        });

        b.on("GET", "/services/system", call -> {
            JsonPrimitive name = new JsonPrimitive(call.param("name", ""));
            for (JsonObject service : objects(b.list("services"))) {
                if (name.equals(service.get("systemName"))) return service(call, service);
            }
            throw new Backend.Failure(404, "Услуга не найдена");
        });

        b.on("GET", "/services/(\\d+)/time-slots", call -> {
            JsonPrimitive serviceId = new JsonPrimitive(call.id(0));
            JsonArray answer = new JsonArray();
            for (JsonObject schedule : objects(b.list("serviceSchedules"))) {
                if (!schedule.getAsJsonArray("serviceIds").contains(serviceId)) continue;
                for (int day = 1; day <= schedule.get("daysAhead").getAsInt(); day++) {
                    JsonPrimitive date = new JsonPrimitive(LocalDate.now().plusDays(day).toString());
                    JsonArray free = new JsonArray();
                    for (JsonObject slot : objects(schedule.getAsJsonArray("timeSlots"))) {
                        boolean taken = false;
                        for (JsonObject request : objects(b.list("requests"))) {
                            taken |= serviceId.equals(request.get("serviceId")) && date.equals(request.get("date"))
                                    && slot.get("id").equals(request.get("timeSlotId"));
                        }
                        if (!taken) free.add(slot.deepCopy());
                    }
                    if (free.isEmpty()) continue;
                    JsonObject dates = new JsonObject();
                    dates.add("date", date);
                    dates.add("timeSlots", free);
                    answer.add(dates);
                }
            }
            return answer;
        });

        b.on("POST", "/app-reviews", call -> {
            JsonObject body = call.body.getAsJsonObject();
            int rating = body.has("rating") ? body.get("rating").getAsInt() : 0;
            if (rating < 1 || rating > 5) throw new Backend.Failure(400, "Поставьте оценку от 1 до 5");
            JsonArray reviews = b.list("appReviews");
            JsonObject review = new JsonObject();
            review.addProperty("id", reviews.size() + 1);
            review.addProperty("rating", rating);
            review.add("comment", body.get("comment"));
            review.addProperty("createdAt", LocalDate.now().toString());
            reviews.add(review);
            JsonObject answer = new JsonObject();
            answer.add("id", review.get("id"));
            return answer;
        });
    }

    private static JsonArray services(Backend b, Backend.Call call, java.util.function.Predicate<JsonObject> filter) {
        JsonPrimitive itemId = new JsonPrimitive(Long.parseLong(call.param("configurationItemId", "0")));
        JsonArray answer = new JsonArray();
        for (JsonObject service : objects(b.list("services"))) {
            if ((itemId.getAsLong() == 0 || service.getAsJsonArray("configurationItemIds").contains(itemId)) && filter.test(service)) {
                answer.add(service(call, service));
            }
        }
        return answer;
    }

    private static JsonObject service(Backend.Call call, JsonObject service) {
        JsonObject answer = service.deepCopy();
        answer.remove("configurationItemIds");
        answer.remove("systemName");
        return Routes.linkPhotos(call, answer);
    }

    private static JsonObject node(JsonObject category, JsonArray services) {
        JsonObject node = new JsonObject();
        node.add("id", category.get("id"));
        node.add("name", category.get("name"));
        node.addProperty("servicesCount", services.size());
        node.add("services", services);
        return node;
    }
}
