package ru.velrefen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;

/**
 * The services catalogue of the backend stand-in: categories and subcategories with the services
 * offered at an address, a service by its system name, free time slots, and app reviews.
 *
 * Data in seed.json: serviceCategories; serviceSubcategories (categoryId, serviceIds);
 * serviceSchedules (serviceId, daysAhead, timeSlots): the slots of every day from tomorrow on,
 * less those taken by requests; appReviews.
 */
final class ServicesRoutes {
    private ServicesRoutes() {
    }

    static void register(Backend b) {
        // Root categories that have services at the address, each with all of its services.
        b.on("GET", "/service-categories", call -> {
            long itemId = Long.parseLong(call.param("configurationItemId", "0"));
            JsonArray answer = new JsonArray();
            for (JsonElement e : b.list("serviceCategories")) {
                JsonObject category = e.getAsJsonObject();
                JsonArray services = services(b, itemId, category.get("id").getAsLong(), null);
                if (services.isEmpty()) continue;
                answer.add(node(category, services));
            }
            return answer;
        });

        // A category (its subcategories and the services outside them), a subcategory, or with id 0
        // all services at the address.
        b.on("GET", "/service-categories/(\\d+)", call -> {
            long itemId = Long.parseLong(call.param("configurationItemId", "0"));
            long id = call.id(0);
            if (id == 0) {
                JsonObject all = new JsonObject();
                all.addProperty("id", 0);
                return node(all, services(b, itemId, null, null));
            }
            JsonObject subcategory = find(b.list("serviceSubcategories"), id);
            if (subcategory != null) {
                return node(subcategory, services(b, itemId, null, subcategory.getAsJsonArray("serviceIds")));
            }
            JsonObject category = find(b.list("serviceCategories"), id);
            if (category == null) throw new Backend.Failure(404, "Категория не найдена");
            JsonArray inSubcategories = new JsonArray();
            JsonArray subcategories = new JsonArray();
            for (JsonElement e : b.list("serviceSubcategories")) {
                JsonObject sub = e.getAsJsonObject();
                if (sub.get("categoryId").getAsLong() != id) continue;
                JsonArray subServices = services(b, itemId, null, sub.getAsJsonArray("serviceIds"));
                inSubcategories.addAll(sub.getAsJsonArray("serviceIds"));
                if (!subServices.isEmpty()) subcategories.add(node(sub, subServices));
            }
            JsonArray own = new JsonArray();
            for (JsonElement s : services(b, itemId, id, null)) {
                if (!inSubcategories.contains(s.getAsJsonObject().get("id"))) own.add(s);
            }
            JsonObject answer = node(category, own);
            answer.add("subcategories", subcategories);
            return answer;
        });

        b.on("GET", "/services/system", call -> {
            String name = call.param("name", "");
            for (JsonElement e : b.list("services")) {
                JsonObject service = e.getAsJsonObject();
                if (name.equals(str(service, "systemName"))) return service(service);
            }
            throw new Backend.Failure(404, "Услуга не найдена");
        });

        b.on("GET", "/services/(\\d+)/time-slots", call -> {
            long serviceId = call.id(0);
            JsonArray answer = new JsonArray();
            JsonObject schedule = null;
            for (JsonElement e : b.list("serviceSchedules")) {
                if (e.getAsJsonObject().get("serviceId").getAsLong() == serviceId) schedule = e.getAsJsonObject();
            }
            if (schedule == null) return answer;
            LocalDate today = LocalDate.now();
            for (int day = 1; day <= schedule.get("daysAhead").getAsInt(); day++) {
                String date = today.plusDays(day).toString();
                JsonArray free = new JsonArray();
                for (JsonElement slot : schedule.getAsJsonArray("timeSlots")) {
                    if (!isTaken(b, serviceId, date, slot.getAsJsonObject().get("id").getAsLong())) free.add(slot.deepCopy());
                }
                if (free.isEmpty()) continue;
                JsonObject dates = new JsonObject();
                dates.addProperty("date", date);
                dates.add("timeSlots", free);
                answer.add(dates);
            }
            return answer;
        });

        b.on("POST", "/app-reviews", call -> {
            JsonObject body = call.body.getAsJsonObject();
            int rating = body.has("rating") ? body.get("rating").getAsInt() : 0;
            if (rating < 1 || rating > 5) throw new Backend.Failure(400, "Поставьте оценку от 1 до 5");
            long id = 0;
            for (JsonElement e : b.list("appReviews")) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
            JsonObject review = new JsonObject();
            review.addProperty("id", id + 1);
            review.addProperty("rating", rating);
            if (body.has("comment")) review.add("comment", body.get("comment"));
            review.addProperty("createdAt", LocalDate.now().toString());
            b.list("appReviews").add(review);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id + 1);
            return answer;
        });
    }

    /** Services at the address (0: any), of the category or among the ids when given. */
    private static JsonArray services(Backend b, long itemId, Long categoryId, JsonArray ids) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : b.list("services")) {
            JsonObject service = e.getAsJsonObject();
            if (itemId > 0 && !service.getAsJsonArray("configurationItemIds").contains(new JsonPrimitive(itemId))) continue;
            if (categoryId != null && service.get("categoryId").getAsLong() != categoryId) continue;
            if (ids != null && !ids.contains(service.get("id"))) continue;
            answer.add(service(service));
        }
        return answer;
    }

    private static JsonObject service(JsonObject service) {
        JsonObject answer = service.deepCopy();
        answer.remove("configurationItemIds");
        answer.remove("systemName");
        return answer;
    }

    private static JsonObject node(JsonObject category, JsonArray services) {
        JsonObject node = new JsonObject();
        node.add("id", category.get("id"));
        if (category.has("name")) node.add("name", category.get("name"));
        node.addProperty("servicesCount", services.size());
        node.add("services", services);
        return node;
    }

    private static boolean isTaken(Backend b, long serviceId, String date, long slotId) {
        for (JsonElement e : b.list("requests")) {
            JsonObject request = e.getAsJsonObject();
            if (request.get("serviceId").getAsLong() == serviceId && date.equals(str(request, "date"))
                    && request.has("timeSlotId") && !request.get("timeSlotId").isJsonNull()
                    && request.get("timeSlotId").getAsLong() == slotId) return true;
        }
        return false;
    }

    private static JsonObject find(JsonArray list, long id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
