package ru.velrefen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The endpoints of the backend stand-in, each computed from its in-memory data.
 *
 * Data kept in seed.json besides the model fields (never sent as they are): a configuration item's
 * isBasic; a personal account's configurationItemId; accruals (monthly utilities and capital repair
 * charges) with personalAccountId, type, period and sum; a payment's personalAccountId and, for an
 * insured utilities payment, insuranceFee; an invoice's createdAt and
 * paidSum; a tariff's paymentType and configurationItemIds; tariffChanges; terminalSettings; a
 * service's categoryId and configurationItemIds; settings (language, supportedLocales,
 * debtorThreshold); session. Balances, counters, sums and bill amounts are computed from them.
 * Links to files are kept relative and answered as links to this server.
 */
final class Routes {
    private Routes() {
    }

    /** Bill statuses the filters of InvoiceStatus cover. */
    private static final Map<String, List<String>> STATUS_FILTERS = Map.of(
            "payment_waiting", List.of("not_paid", "paying", "part_paid", "processed", "error"),
            "payment_exist", List.of("paid"));

    private static final int DEFAULT_PAGE_SIZE = 20;

    static void register(Backend b) {
        ServicesRoutes.register(b);
        ProfileRoutes.register(b);
        DashboardRoutes.register(b);
        PaymentsRoutes.register(b);
        // ---------------------------------------------------------------- the resident and session

        b.on("GET", "/user", call -> {
            JsonObject user = pick(b.data().getAsJsonObject("user"),
                    "id", "name", "surname", "middleName", "phoneNumber", "email",
                    "newNotConfirmedEmail", "mainEmail", "dateCreate");
            JsonObject debtorInfo = new JsonObject();
            debtorInfo.addProperty("isDebtor", isDebtor(b));
            JsonObject answer = new JsonObject();
            answer.add("user", user);
            answer.add("debtorInfo", debtorInfo);
            return answer;
        });

        b.on("GET", "/properties", call -> {
            JsonObject properties = b.data().getAsJsonObject("properties").deepCopy();
            link(call, properties, "mirCashbackUrl");
            return properties;
        });

        b.on("POST", "/session/logout", call -> {
            JsonObject session = b.data().getAsJsonObject("session");
            session.addProperty("active", false);
            session.addProperty("logoutCount", num(session, "logoutCount") + 1);
            session.addProperty("lastLogoutAt", LocalDate.now().toString());
            return session.deepCopy();
        });

        b.on("GET", "/settings/locales", call -> settings(b).getAsJsonArray("supportedLocales").deepCopy());

        b.on("PUT", "/settings/language", call -> {
            String language = str(body(call), "languageCode");
            if (language == null || language.isBlank()) {
                throw new Backend.Failure(400, text(b, "Не указан язык", "No language given"));
            }
            boolean supported = false;
            for (JsonElement code : settings(b).getAsJsonArray("supportedLocales")) {
                supported |= code.getAsString().equalsIgnoreCase(language);
            }
            if (!supported) {
                throw new Backend.Failure(400, text(b, "Язык не поддерживается: ", "Language not supported: ") + language);
            }
            settings(b).addProperty("language", language.toLowerCase());
            return pick(settings(b), "language");
        });

        // ------------------------------------------------------------ addresses, accounts and debts

        b.on("GET", "/configuration-items", call -> configurationItemsList(b, call, false));

        b.on("GET", "/debts", call -> debts(b, call));

        b.on("GET", "/debts/counters", call -> {
            boolean repairActive = bool(b.data().getAsJsonObject("properties"), "isRepairActive");
            long utilities = 0;
            long repair = 0;
            JsonArray perItem = new JsonArray();
            for (JsonObject item : objects(b.list("configurationItems"))) {
                JsonObject account = find(b.list("personalAccounts"), "configurationItemId", id(item));
                if (account == null) continue;
                long itemUtilities = unpaidAccruals(b, id(account), "UTILITIES");
                long itemRepair = repairActive ? unpaidAccruals(b, id(account), "REPAIR") : 0;
                utilities += itemUtilities;
                repair += itemRepair;
                JsonObject counters = new JsonObject();
                counters.addProperty("configurationItemId", id(item));
                counters.addProperty("utilitiesBillsCount", itemUtilities);
                counters.addProperty("repairBillsCount", itemRepair);
                perItem.add(counters);
            }
            long serviceBills = 0;
            for (JsonObject invoice : objects(b.list("invoices"))) {
                if (STATUS_FILTERS.get("payment_waiting").contains(str(invoice, "status"))) serviceBills++;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("utilitiesBillsCount", utilities);
            answer.addProperty("repairBillsCount", repair);
            answer.addProperty("serviceBillsCount", serviceBills);
            answer.add("configurationItemsDebtCounters", perItem);
            return answer;
        });

        b.on("GET", "/configuration-items/(\\d+)/terminal-settings/(UTILITIES|REPAIR)", call -> {
            long itemId = call.id(0);
            if (find(b.list("configurationItems"), "id", itemId) == null) {
                throw new Backend.Failure(404, text(b, "Адрес не найден", "Address not found"));
            }
            for (JsonObject terminal : objects(b.list("terminalSettings"))) {
                if (num(terminal, "configurationItemId") == itemId && call.path.get(1).equals(str(terminal, "type"))) {
                    JsonObject answer = pick(terminal, "paymentSystem", "commissionDouble", "minCommissionEdge", "offerUrl");
                    link(call, answer, "offerUrl");
                    return answer;
                }
            }
            return JsonNull.INSTANCE;
        });

        b.on("GET", "/personal-accounts/(\\d+)/payments", call -> {
            JsonObject account = account(b, call.id(0));
            if (account == null) {
                throw new Backend.Failure(404, text(b, "Лицевой счёт не найден", "Personal account not found"));
            }
            Set<String> types = csv(call.param("serviceTypes", ""));
            List<JsonObject> payments = new ArrayList<>();
            for (JsonObject payment : objects(b.list("payments"))) {
                if (num(payment, "personalAccountId") != id(account)) continue;
                if (!types.isEmpty() && !types.contains(str(payment, "serviceType"))) continue;
                payments.add(pick(payment, "id", "date", "sum", "serviceType", "status"));
            }
            payments.sort(Comparator.comparing((JsonObject p) -> str(p, "date"))
                    .thenComparing(p -> num(p, "id")).reversed());
            return page(call, payments);
        });

        b.on("GET", "/personal-accounts/(\\d+)/statistics", call -> {
            JsonObject account = account(b, call.id(0));
            if (account == null) return JsonNull.INSTANCE;
            JsonObject answer = new JsonObject();
            answer.add("personalAccount", personalAccount(b, call, account));
            return answer;
        });

        b.on("POST", "/auto-payments/start", call -> switchAutoPayment(b, call, true));

        b.on("POST", "/auto-payments/stop", call -> switchAutoPayment(b, call, false));

        b.on("GET", "/tariffs", call -> {
            Set<Long> itemIds = new HashSet<>();
            for (JsonObject item : objects(b.list("configurationItems"))) itemIds.add(id(item));
            // Of one address when asked (an account's tariffs), else of all the resident's addresses.
            String only = call.param("configurationItemId", null);
            if (only != null) itemIds.retainAll(Set.of(Long.parseLong(only)));
            JsonArray answer = new JsonArray();
            for (JsonObject tariff : objects(b.list("tariffs"))) {
                boolean applies = false;
                for (JsonElement itemId : tariff.getAsJsonArray("configurationItemIds")) {
                    applies |= itemIds.contains(itemId.getAsLong());
                }
                if (applies) answer.add(pick(tariff, "id", "name", "rate", "unit", "calculationFormula"));
            }
            return answer;
        });

        // ---------------------------------------------------------------------- service bills

        b.on("GET", "/invoices/count", call -> {
            Set<String> wanted = expandStatuses(call.param("statuses", ""));
            Map<String, Long> byStatus = new LinkedHashMap<>();
            long count = 0;
            for (JsonObject invoice : objects(b.list("invoices"))) {
                String status = str(invoice, "status");
                byStatus.merge(status, 1L, Long::sum);
                if (wanted.isEmpty() || wanted.contains(status)) count++;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("notPaid", byStatus.getOrDefault("not_paid", 0L));
            answer.addProperty("paying", byStatus.getOrDefault("paying", 0L));
            answer.addProperty("partPaid", byStatus.getOrDefault("part_paid", 0L));
            answer.addProperty("processed", byStatus.getOrDefault("processed", 0L));
            answer.addProperty("error", byStatus.getOrDefault("error", 0L));
            answer.addProperty("paid", byStatus.getOrDefault("paid", 0L));
            answer.addProperty("count", count);
            return answer;
        });

        b.on("GET", "/invoices", call -> {
            Set<String> wanted = expandStatuses(call.param("statuses", ""));
            List<JsonObject> invoices = new ArrayList<>();
            for (JsonObject invoice : objects(b.list("invoices"))) {
                if (wanted.isEmpty() || wanted.contains(str(invoice, "status"))) invoices.add(invoice);
            }
            invoices.sort(Comparator.comparing((JsonObject i) -> str(i, "createdAt"))
                    .thenComparing(i -> num(i, "id")).reversed());
            List<JsonObject> answer = new ArrayList<>();
            for (JsonObject invoice : invoices) answer.add(invoice(b, call, invoice));
            return page(call, answer);
        });

        b.on("GET", "/invoices/(\\d+)", call -> {
            JsonObject invoice = find(b.list("invoices"), "id", call.id(0));
            return invoice == null ? JsonNull.INSTANCE : invoice(b, call, invoice);
        });

        // ------------------------------------------------------------------ services and requests

        b.on("GET", "/services/(\\d+)", call -> {
            JsonObject service = find(b.list("services"), "id", call.id(0));
            if (service == null) return JsonNull.INSTANCE;
            return linkPhotos(call, pick(service, "id", "name", "description", "importantDescription", "type",
                    "isAllowedForDebtors", "isReusablePassAllowed", "isCarPassAllowed",
                    "isNewPassNotificationToGuestEnable", "categoryId", "price", "maxProductCount", "photos", "dynamicFields"));
        });

        b.on("GET", "/services/(\\d+)/addresses", call -> {
            JsonObject service = service(b, call.id(0));
            JsonArray answer = new JsonArray();
            for (JsonObject item : objects(b.list("configurationItems"))) {
                if (!contains(service.getAsJsonArray("configurationItemIds"), id(item))) continue;
                JsonObject address = new JsonObject();
                address.addProperty("id", id(item));
                address.add("address", item.get("address").deepCopy());
                answer.add(address);
            }
            return answer;
        });

        b.on("POST", "/requests", call -> {
            JsonObject body = body(call);
            JsonObject service = service(b, num(body, "serviceId"));
            if ("kpp".equals(str(service, "type"))) {
                throw new Backend.Failure(400, text(b, "Пропуск оформляется отдельной заявкой", "A pass needs a pass request"));
            }
            checkOrderable(b, service, body);
            JsonObject request = pick(body, "serviceId", "configurationItemId", "description", "productCount",
                    "date", "timeSlotId", "dynamicFields", "attachedFiles", "receiverName", "receiverPhone");
            return store(b, "requests", request);
        });

        b.on("POST", "/kpp-requests", call -> {
            JsonObject body = body(call);
            JsonObject service = service(b, num(body, "serviceId"));
            if (!"kpp".equals(str(service, "type"))) {
                throw new Backend.Failure(400, text(b, "Эта услуга не оформляет пропуска", "This service issues no passes"));
            }
            checkOrderable(b, service, body);
            JsonArray visitors = array(body, "visitors");
            JsonArray transports = array(body, "transports");
            if (visitors.isEmpty() && transports.isEmpty()) {
                throw new Backend.Failure(400, text(b, "Укажите гостя или автомобиль", "Add a visitor or a vehicle"));
            }
            if (!transports.isEmpty() && !bool(service, "isCarPassAllowed")) {
                throw new Backend.Failure(400, text(b, "Пропуск на автомобиль недоступен", "Car passes are not available"));
            }
            if (bool(body, "isMultiUsed")) {
                if (!bool(service, "isReusablePassAllowed")) {
                    throw new Backend.Failure(400, text(b, "Многоразовый пропуск недоступен", "Multi-use passes are not available"));
                }
                String from = str(body, "fromDate");
                String to = str(body, "toDate");
                if (from == null || to == null || from.compareTo(to) > 0) {
                    throw new Backend.Failure(400, text(b, "Неверный срок действия пропуска", "Wrong pass period"));
                }
            } else if (str(body, "whenDate") == null) {
                throw new Backend.Failure(400, text(b, "Укажите дату визита", "Give the date of the visit"));
            }
            JsonObject request = pick(body, "serviceId", "configurationItemId", "whenDate", "fromDate", "toDate",
                    "isMultiUsed", "isNewPassNotificationToGuestEnabled", "visitors", "transports", "dynamicFields");
            return store(b, "kppRequests", request);
        });

        b.on("GET", "/transports", call -> {
            String query = plate(call.param("query", ""));
            List<JsonObject> requests = objects(b.list("kppRequests"));
            requests.sort(Comparator.comparing((JsonObject r) -> num(r, "id")).reversed());
            Set<String> seen = new HashSet<>();
            JsonArray answer = new JsonArray();
            for (JsonObject request : requests) {
                for (JsonObject transport : objects(array(request, "transports"))) {
                    String number = plate(str(transport, "number"));
                    if (number.isEmpty() || !number.contains(query) || !seen.add(number)) continue;
                    answer.add(pick(transport, "number", "isInternationalNumber"));
                }
            }
            return answer;
        });

        // ------------------------------------------------------------------------- house info

        b.on("GET", "/house-info/configuration-items", call -> configurationItemsList(b, call, true));

        b.on("GET", "/house-info/(\\d+)", call -> {
            long itemId = call.id(0);
            if (find(b.list("configurationItems"), "id", itemId) == null) {
                throw new Backend.Failure(404, text(b, "Адрес не найден", "Address not found"));
            }
            JsonObject houseInfo = find(b.list("houseInfo"), "configurationItemId", itemId);
            if (houseInfo == null) return JsonNull.INSTANCE;
            JsonObject answer = pick(houseInfo, "configurationItemId", "photos", "documents", "additionalHouseInfo");
            for (JsonObject photo : objects(array(answer, "photos"))) link(call, photo, "url");
            for (JsonObject document : objects(array(answer, "documents"))) link(call, document, "url");
            return answer;
        });
    }

    // ------------------------------------------------------------------------ computed answers

    /**
     * The resident's addresses with the base one; for house info only the addresses whose house has
     * information, the base one being named all the same.
     */
    private static JsonObject configurationItemsList(Backend b, Backend.Call call, boolean withHouseInfoOnly) {
        JsonArray items = new JsonArray();
        JsonObject basic = null;
        for (JsonObject item : objects(b.list("configurationItems"))) {
            if (bool(item, "isBasic")) basic = configurationItem(b, call, item);
            if (withHouseInfoOnly && find(b.list("houseInfo"), "configurationItemId", id(item)) == null) continue;
            items.add(configurationItem(b, call, item));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isVerified", bool(b.data(), "isVerified"));
        answer.add("configurationItems", items);
        if (basic != null) answer.add("basicConfigurationItem", basic);
        return answer;
    }

    private static JsonObject configurationItem(Backend b, Backend.Call call, JsonObject item) {
        JsonObject answer = pick(item, "id", "address");
        JsonObject account = find(b.list("personalAccounts"), "configurationItemId", id(item));
        if (account != null) answer.add("personalAccount", personalAccount(b, call, account));
        return answer;
    }

    private static JsonObject personalAccount(Backend b, Backend.Call call, JsonObject account) {
        long accountId = id(account);
        JsonObject answer = pick(account, "id", "number", "receiveReceiptByMail", "paymentInsurance", "offerAutoPayUrl");
        link(call, answer, "offerAutoPayUrl");
        answer.addProperty("utilitiesBalance", balance(b, accountId, "UTILITIES"));
        answer.addProperty("repairsBalance", balance(b, accountId, "REPAIR"));
        JsonArray autoPayments = new JsonArray();
        for (JsonObject autoPayment : objects(b.list("autoPayments"))) {
            if (num(autoPayment, "personalAccountId") == accountId) {
                autoPayments.add(pick(autoPayment, "id", "serviceType", "isOn", "email"));
            }
        }
        answer.add("autoPayments", autoPayments);
        return answer;
    }

    /**
     * One entry per bulk payment type that has something to pay: utilities, capital repair (when
     * switched on) and both together, each with the addresses it covers, their sum, the latest
     * charge's date and the announced tariff changes of those addresses.
     */
    private static JsonArray debts(Backend b, Backend.Call call) {
        boolean repairActive = bool(b.data().getAsJsonObject("properties"), "isRepairActive");
        List<JsonObject> utilitiesItems = new ArrayList<>();
        List<JsonObject> repairItems = new ArrayList<>();
        List<JsonObject> allItems = new ArrayList<>();
        double utilitiesSum = 0;
        double repairSum = 0;
        for (JsonObject item : objects(b.list("configurationItems"))) {
            JsonObject account = find(b.list("personalAccounts"), "configurationItemId", id(item));
            if (account == null) continue;
            double utilities = balance(b, id(account), "UTILITIES");
            double repair = repairActive ? balance(b, id(account), "REPAIR") : 0;
            if (utilities < 0) {
                utilitiesItems.add(item);
                utilitiesSum -= utilities;
            }
            if (repair < 0) {
                repairItems.add(item);
                repairSum -= repair;
            }
            if (utilities < 0 || repair < 0) allItems.add(item);
        }
        JsonArray answer = new JsonArray();
        if (!utilitiesItems.isEmpty()) {
            answer.add(debt(b, call, "BULK_UTILITIES_PAYMENT",
                    text(b, "Коммунальные услуги", "Utilities"), utilitiesSum, utilitiesItems, Set.of("UTILITIES")));
        }
        if (!repairItems.isEmpty()) {
            answer.add(debt(b, call, "BULK_REPAIR_PAYMENT",
                    text(b, "Капитальный ремонт", "Capital repair"), repairSum, repairItems, Set.of("REPAIR")));
        }
        if (!utilitiesItems.isEmpty() && !repairItems.isEmpty()) {
            answer.add(debt(b, call, "BULK_TOTAL_PAYMENT",
                    text(b, "Коммунальные услуги и капитальный ремонт", "Utilities and capital repair"),
                    utilitiesSum + repairSum, allItems, Set.of("UTILITIES", "REPAIR")));
        }
        return answer;
    }

    private static JsonObject debt(Backend b, Backend.Call call, String type, String title, double sum,
                                   List<JsonObject> items, Set<String> kinds) {
        JsonObject answer = new JsonObject();
        answer.addProperty("type", type);
        answer.addProperty("title", title);
        answer.addProperty("sum", round(sum));
        JsonArray itemsAnswer = new JsonArray();
        Set<Long> itemIds = new HashSet<>();
        Set<Long> accountIds = new HashSet<>();
        for (JsonObject item : items) {
            itemsAnswer.add(configurationItem(b, call, item));
            itemIds.add(id(item));
            JsonObject account = find(b.list("personalAccounts"), "configurationItemId", id(item));
            if (account != null) accountIds.add(id(account));
        }
        answer.add("items", itemsAnswer);
        String latest = null;
        for (JsonObject accrual : objects(b.list("accruals"))) {
            if (!accountIds.contains(num(accrual, "personalAccountId")) || !kinds.contains(str(accrual, "type"))) continue;
            String date = str(accrual, "dateCreate");
            if (latest == null || date.compareTo(latest) > 0) latest = date;
        }
        if (latest != null) answer.addProperty("dateCreate", latest);
        JsonArray changes = new JsonArray();
        for (JsonObject change : objects(b.list("tariffChanges"))) {
            JsonObject tariff = find(b.list("tariffs"), "id", num(change, "tariffId"));
            if (tariff == null || !kinds.contains(str(tariff, "paymentType"))) continue;
            boolean applies = false;
            for (JsonElement itemId : tariff.getAsJsonArray("configurationItemIds")) {
                applies |= itemIds.contains(itemId.getAsLong());
            }
            if (applies) changes.add(pick(change, "type", "date", "createdAt"));
        }
        answer.add("changes", changes);
        return answer;
    }

    /**
     * The account's balance for utilities or capital repair: successful payments (an insured
     * payment without its insurance fee) less the charges. Negative while something is owed.
     */
    private static double balance(Backend b, long accountId, String kind) {
        return round(paid(b, accountId, kind) - charged(b, accountId, kind));
    }

    private static double paid(Backend b, long accountId, String kind) {
        double paid = 0;
        for (JsonObject payment : objects(b.list("payments"))) {
            if (num(payment, "personalAccountId") != accountId || !"success".equals(str(payment, "status"))) continue;
            String type = str(payment, "serviceType");
            boolean utilities = "UTILITIES".equals(type) || "UTILITIES_WITH_INSURANCE".equals(type);
            if (kind.equals(utilities ? "UTILITIES" : type)) {
                paid += dbl(payment, "sum") - dbl(payment, "insuranceFee");
            }
        }
        return paid;
    }

    private static double charged(Backend b, long accountId, String kind) {
        double charged = 0;
        for (JsonObject accrual : accruals(b, accountId, kind)) charged += dbl(accrual, "sum");
        return charged;
    }

    /** Charges not covered by the payments, the payments going to the oldest charges first. */
    private static long unpaidAccruals(Backend b, long accountId, String kind) {
        double left = paid(b, accountId, kind);
        long unpaid = 0;
        for (JsonObject accrual : accruals(b, accountId, kind)) {
            double sum = dbl(accrual, "sum");
            if (round(left - sum) >= 0) {
                left -= sum;
            } else {
                left = 0;
                unpaid++;
            }
        }
        return unpaid;
    }

    private static List<JsonObject> accruals(Backend b, long accountId, String kind) {
        List<JsonObject> accruals = new ArrayList<>();
        for (JsonObject accrual : objects(b.list("accruals"))) {
            if (num(accrual, "personalAccountId") == accountId && kind.equals(str(accrual, "type"))) accruals.add(accrual);
        }
        accruals.sort(Comparator.comparing(a -> str(a, "period")));
        return accruals;
    }

    /** A debtor owes at least the management company's threshold for utilities and repair. */
    private static boolean isDebtor(Backend b) {
        double owed = 0;
        for (JsonObject account : objects(b.list("personalAccounts"))) {
            owed += Math.max(0, -balance(b, id(account), "UTILITIES"));
            owed += Math.max(0, -balance(b, id(account), "REPAIR"));
        }
        return owed > 0 && round(owed) >= dbl(settings(b), "debtorThreshold");
    }

    /**
     * A bill with its lines' sums, the amount still to pay (the total less what was paid in part),
     * its address and links to its receipts.
     */
    private static JsonObject invoice(Backend b, Backend.Call call, JsonObject invoice) {
        JsonObject answer = pick(invoice, "id", "title", "status", "billNumber",
                "paymentTicketBasis", "paymentServiceBasis", "receipts", "configurationItemId");
        double total = 0;
        JsonArray lines = new JsonArray();
        for (JsonObject line : objects(array(invoice, "billServices"))) {
            JsonObject lineAnswer = pick(line, "name", "quantity", "price");
            double sum = round(dbl(line, "quantity") * dbl(line, "price"));
            lineAnswer.addProperty("sum", sum);
            total += sum;
            lines.add(lineAnswer);
        }
        answer.add("billServices", lines);
        answer.addProperty("sum", round(total - dbl(invoice, "paidSum")));
        JsonObject item = find(b.list("configurationItems"), "id", num(invoice, "configurationItemId"));
        if (item != null) answer.addProperty("itemLocation", str(item.getAsJsonObject("address"), "location"));
        for (JsonObject receipt : objects(array(answer, "receipts"))) link(call, receipt, "url");
        return answer;
    }

    private static JsonElement switchAutoPayment(Backend b, Backend.Call call, boolean on) {
        JsonObject body = body(call);
        JsonObject autoPayment = find(b.list("autoPayments"), "id", num(body, "id"));
        if (autoPayment == null) return JsonNull.INSTANCE;
        autoPayment.addProperty("isOn", on);
        String email = str(body, "email");
        if (email != null && !email.isBlank()) autoPayment.addProperty("email", email);
        return pick(autoPayment, "id", "serviceType", "isOn", "email");
    }

    /** The service's address must be one it is ordered at, and a debtor orders only what debtors may. */
    private static void checkOrderable(Backend b, JsonObject service, JsonObject body) {
        if (!contains(service.getAsJsonArray("configurationItemIds"), num(body, "configurationItemId"))) {
            throw new Backend.Failure(400, text(b, "Услугу нельзя заказать по этому адресу", "The service is not available at this address"));
        }
        if (!bool(service, "isAllowedForDebtors") && isDebtor(b)) {
            throw new Backend.Failure(403, text(b, "Услуга недоступна при задолженности", "The service is not available while in debt"));
        }
    }

    /** Stores a new request under the next request number (shared by requests and pass requests). */
    private static JsonObject store(Backend b, String listName, JsonObject request) {
        long id = 0;
        for (JsonObject existing : objects(b.list("requests"))) id = Math.max(id, id(existing));
        for (JsonObject existing : objects(b.list("kppRequests"))) id = Math.max(id, id(existing));
        id++;
        request.addProperty("id", id);
        request.addProperty("status", "new");
        request.addProperty("createdAt", LocalDate.now().toString());
        b.list(listName).add(request);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        return answer;
    }

    /** A personal account by its id or, failing that, by its configuration item's id. */
    private static JsonObject account(Backend b, long id) {
        JsonObject account = find(b.list("personalAccounts"), "id", id);
        return account != null ? account : find(b.list("personalAccounts"), "configurationItemId", id);
    }

    private static JsonObject service(Backend b, long id) {
        JsonObject service = find(b.list("services"), "id", id);
        if (service == null) throw new Backend.Failure(404, text(b, "Услуга не найдена", "Service not found"));
        return service;
    }

    private static JsonObject settings(Backend b) {
        return b.data().getAsJsonObject("settings");
    }

    /** A text of the backend's own in the resident's chosen language. */
    private static String text(Backend b, String russian, String english) {
        return "en".equals(str(settings(b), "language")) ? english : russian;
    }

    // --------------------------------------------------------------------------------- helpers

    private static JsonObject page(Backend.Call call, List<JsonObject> items) {
        int page = Math.max(0, Integer.parseInt(call.param("page", "0")));
        int size = Math.max(1, Integer.parseInt(call.param("size", String.valueOf(DEFAULT_PAGE_SIZE))));
        JsonArray pageItems = new JsonArray();
        long from = (long) page * size;
        for (long i = from; i < Math.min(items.size(), from + size); i++) pageItems.add(items.get((int) i));
        JsonObject answer = new JsonObject();
        answer.add("items", pageItems);
        answer.addProperty("page", page);
        answer.addProperty("size", size);
        answer.addProperty("total", items.size());
        return answer;
    }

    private static Set<String> expandStatuses(String statuses) {
        Set<String> expanded = new HashSet<>();
        for (String status : csv(statuses)) expanded.addAll(STATUS_FILTERS.getOrDefault(status, List.of(status)));
        return expanded;
    }

    private static Set<String> csv(String value) {
        Set<String> values = new HashSet<>();
        for (String part : value.split(",")) {
            if (!part.isBlank()) values.add(part.trim());
        }
        return values;
    }

    /**
     * A registration number as compared: upper case, without spaces, Latin letters that look like
     * the Cyrillic ones of Russian plates taken as those.
     */
    private static String plate(String number) {
        if (number == null) return "";
        StringBuilder plate = new StringBuilder();
        for (char c : number.replace(" ", "").toUpperCase().toCharArray()) {
            int latin = "ABEKMHOPCTYX".indexOf(c);
            plate.append(latin >= 0 ? "АВЕКМНОРСТУХ".charAt(latin) : c);
        }
        return plate.toString();
    }

    /** Turns a relative file link into a link to this server. */
    private static void link(Backend.Call call, JsonObject object, String field) {
        String url = str(object, field);
        if (url != null) object.addProperty(field, link(call, url));
    }

    /** A relative file link as a link to this server; an absolute one as it is. */
    private static String link(Backend.Call call, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) return url;
        return "http://" + call.host + "/" + (url.startsWith("/") ? url.substring(1) : url);
    }

    /** The service with its photo links turned into links to this server. */
    static JsonObject linkPhotos(Backend.Call call, JsonObject service) {
        JsonArray photos = array(service, "photos");
        for (int i = 0; i < photos.size(); i++) photos.set(i, new JsonPrimitive(link(call, photos.get(i).getAsString())));
        return service;
    }

    /** A copy of the named fields that are present. */
    static JsonObject pick(JsonObject source, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            JsonElement value = source.get(field);
            if (value != null && !value.isJsonNull()) copy.add(field, value.deepCopy());
        }
        return copy;
    }

    static JsonObject body(Backend.Call call) {
        if (call.body == null || !call.body.isJsonObject()) throw new IllegalArgumentException("JSON object expected");
        return call.body.getAsJsonObject();
    }

    static JsonObject find(JsonArray list, String field, long value) {
        for (JsonObject object : objects(list)) {
            if (object.has(field) && !object.get(field).isJsonNull() && object.get(field).getAsLong() == value) return object;
        }
        return null;
    }

    static List<JsonObject> objects(JsonArray list) {
        List<JsonObject> objects = new ArrayList<>();
        if (list != null) {
            for (JsonElement element : list) objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private static JsonArray array(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static boolean contains(JsonArray ids, long id) {
        for (JsonElement element : ids) {
            if (element.getAsLong() == id) return true;
        }
        return false;
    }

    private static long id(JsonObject object) {
        return object.get("id").getAsLong();
    }

    static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static long num(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    static double dbl(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static boolean bool(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
