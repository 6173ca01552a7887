package ru.velrefen.backend;

import static ru.velrefen.backend.Routes.body;
import static ru.velrefen.backend.Routes.dbl;
import static ru.velrefen.backend.Routes.find;
import static ru.velrefen.backend.Routes.num;
import static ru.velrefen.backend.Routes.objects;
import static ru.velrefen.backend.Routes.pick;
import static ru.velrefen.backend.Routes.round;
import static ru.velrefen.backend.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The payments endpoints of the backend stand-in (see Backend): an account's monthly receipts made
 * from its charges, paper receipts by post, payments by QR code, and the files the data's links
 * point to (receipts, offers and documents as small generated PDFs, photos as small generated images).
 */
final class PaymentsRoutes {
    private PaymentsRoutes() {
    }

    private static final String[] MONTHS = {"январь", "февраль", "март", "апрель", "май", "июнь", "июль",
            "август", "сентябрь", "октябрь", "ноябрь", "декабрь"};
    private static final Pattern ACCOUNT_RECEIPT = Pattern.compile("receipts/accounts/(\\d+)/(\\d{4}-\\d{2})\\.pdf");
    private static final Pattern QR_WIDGET = Pattern.compile("widgets/qr/(\\d+)\\.html");

    static void register(Backend b) {
        b.on("GET", "/personal-accounts/(\\d+)/receipts", call -> {
            JsonObject account = account(b, call.id(0));
            Map<String, Double> sums = new TreeMap<>(Comparator.reverseOrder());
            for (JsonObject accrual : accruals(b, account, null)) {
                if (str(accrual, "dateCreate").compareTo(call.param("since", "")) >= 0) {
                    sums.merge(str(accrual, "period"), dbl(accrual, "sum"), Double::sum);
                }
            }
            JsonArray answer = new JsonArray();
            sums.forEach((period, sum) -> {
                JsonObject receipt = new JsonObject();
                receipt.addProperty("period", period);
                receipt.addProperty("name", "Квитанция за " + month(period));
                receipt.addProperty("sum", round(sum));
                receipt.addProperty("url", "http://" + call.host + "/files/receipts/accounts/" + num(account, "id") + "/" + period + ".pdf");
                answer.add(receipt);
            });
            return answer;
        });

        b.on("PUT", "/personal-accounts/(\\d+)/receipt-by-mail", call -> {
            JsonObject account = account(b, call.id(0));
            JsonElement value = body(call).get("receiveReceiptByMail");
            if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
                throw new Backend.Failure(400, "Не указано, присылать ли квитанции по почте");
            }
            account.addProperty("receiveReceiptByMail", value.getAsBoolean());
            return pick(account, "id", "number", "receiveReceiptByMail");
        });

        b.on("POST", "/qr-payments", call -> {
            JsonObject body = body(call);
            Map<String, String> fields = qrFields(str(body, "qrData"));
            if (List.of("Name", "PersonalAcc", "BankName", "BIC").stream().anyMatch(f -> fields.getOrDefault(f, "").isBlank())) {
                throw new Backend.Failure(400, "QR-код не содержит реквизитов получателя");
            }
            if (dbl(body, "sum") <= 0) throw new Backend.Failure(400, "Укажите сумму платежа");
            long id = 0;
            for (JsonObject payment : objects(b.list("qrPayments"))) id = Math.max(id, num(payment, "id"));
            JsonObject payment = new JsonObject();
            payment.addProperty("id", ++id);
            payment.addProperty("createdAt", LocalDate.now().toString());
            payment.addProperty("payee", fields.get("Name"));
            payment.addProperty("personalAcc", fields.get("PersonalAcc"));
            payment.addProperty("purpose", fields.getOrDefault("Purpose", ""));
            payment.addProperty("sum", dbl(body, "sum"));
            payment.addProperty("status", "created");
            b.list("qrPayments").add(payment);
            JsonObject answer = pick(payment, "id");
            answer.addProperty("widgetInstanceUrl", "http://" + call.host + "/files/widgets/qr/" + id + ".html");
            return answer;
        });

        b.on("GET", "/files/(.+)", call -> file(b, call.path.get(0)));
    }

    /** The file at files/[path], made from the data that links to it. */
    private static Backend.Raw file(Backend b, String path) {
        Matcher receipt = ACCOUNT_RECEIPT.matcher(path);
        Matcher widget = QR_WIDGET.matcher(path);
        if (receipt.matches()) {
            JsonObject account = account(b, Long.parseLong(receipt.group(1)));
            JsonObject item = find(b.list("configurationItems"), "id", num(account, "configurationItemId"));
            List<String> lines = new ArrayList<>(List.of("Единый платёжный документ за " + month(receipt.group(2)),
                    "Лицевой счёт " + str(account, "number"), str(item.getAsJsonObject("address"), "location")));
            double total = 0;
            for (JsonObject accrual : accruals(b, account, receipt.group(2))) {
                lines.add(("REPAIR".equals(str(accrual, "type")) ? "Капитальный ремонт: " : "Коммунальные услуги: ") + str(accrual, "sum") + " руб.");
                total += dbl(accrual, "sum");
            }
            if (total == 0) throw new Backend.Failure(404, "Не найдено: " + path);
            lines.add("Итого к оплате: " + round(total) + " руб.");
            return pdf(lines);
        }
        JsonObject payment = widget.matches() ? find(b.list("qrPayments"), "id", Long.parseLong(widget.group(1))) : null;
        if (payment != null) {
            return html("Оплата по QR-коду", str(payment, "payee") + ": " + str(payment, "purpose") + ", " + str(payment, "sum") + " руб.");
        }
        JsonObject owner = referrer(b.data(), "files/" + path);
        if (owner == null) throw new Backend.Failure(404, "Не найдено: " + path);
        if (path.matches(".+\\.(jpe?g|png)")) return image(path);
        String title = owner.has("name") ? str(owner, "name") : path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith(".html")) return html(title, "Подробности — у управляющей компании.");
        List<String> lines = new ArrayList<>(List.of(title, "Документ управляющей компании"));
        for (JsonObject invoice : objects(b.list("invoices"))) {
            if (invoice.toString().contains("\"files/" + path + "\"")) lines.set(1, "Счёт № " + str(invoice, "billNumber") + ": " + str(invoice, "title"));
        }
        return pdf(lines);
    }

    /** The account's charges, of one period or (null) all. */
    private static List<JsonObject> accruals(Backend b, JsonObject account, String period) {
        List<JsonObject> accruals = new ArrayList<>();
        for (JsonObject accrual : objects(b.list("accruals"))) {
            if (num(accrual, "personalAccountId") == num(account, "id") && (period == null || period.equals(str(accrual, "period")))) {
                accruals.add(accrual);
            }
        }
        return accruals;
    }

    /** The object anywhere in [element] with a field whose value is [link]. */
    private static JsonObject referrer(JsonElement element, String link) {
        List<JsonElement> children = new ArrayList<>();
        if (element.isJsonArray()) element.getAsJsonArray().forEach(children::add);
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                if (value.isJsonPrimitive() ? link.equals(value.getAsString())
                        : value.isJsonArray() && value.getAsJsonArray().contains(new JsonPrimitive(link))) return element.getAsJsonObject();
                children.add(field.getValue());
            }
        }
        for (JsonElement child : children) {
            JsonObject found = referrer(child, link);
            if (found != null) return found;
        }
        return null;
    }

    /** The fields of a payment QR code ("ST00012|Name=...|Sum=..."); none when it is not one. */
    private static Map<String, String> qrFields(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || !text.startsWith("ST0001")) return fields;
        for (String part : text.split("\\|")) {
            int at = part.indexOf('=');
            if (at > 0) fields.put(part.substring(0, at).trim(), part.substring(at + 1).trim());
        }
        return fields;
    }

    private static String month(String period) {
        return MONTHS[Integer.parseInt(period.substring(5, 7)) - 1] + " " + period.substring(0, 4);
    }

    private static JsonObject account(Backend b, long id) {
        JsonObject account = find(b.list("personalAccounts"), "id", id);
        if (account == null) throw new Backend.Failure(404, "Лицевой счёт не найден");
        return account;
    }

    private static Backend.Raw html(String title, String text) {
        return new Backend.Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A small picture for a photo link: a gradient in a colour of the path's own. */
    private static Backend.Raw image(String path) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) image.setRGB(x, y, (path.hashCode() & 0x7F7F7F) + y * 0x010101);
        }
        String type = path.endsWith(".png") ? "png" : "jpeg";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, type, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Backend.Raw("image/" + type, out.toByteArray());
    }

    /** A one-page PDF of the lines in Helvetica, which has no Cyrillic: they are transliterated. */
    private static Backend.Raw pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 14 Tf 50 800 Td 22 TL");
        for (String line : lines) content.append("\n(").append(latin(line).replaceAll("([\\\\()])", "\\\\$1")).append(") '");
        content.append("\nET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        String tail = "trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n" + pdf.length() + "\n%%EOF\n";
        return new Backend.Raw("application/pdf", (pdf + xref.toString() + tail).getBytes(StandardCharsets.ISO_8859_1));
    }

    private static final String CYRILLIC = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
    private static final String[] LATIN = ("a b v g d e e zh z i y k l m n o p r s t u f kh ts ch sh shch - y - e yu ya").split(" ");

    private static String latin(String text) {
        StringBuilder latin = new StringBuilder();
        for (char c : text.toCharArray()) {
            int at = CYRILLIC.indexOf(Character.toLowerCase(c));
            String letters = at < 0 ? (c == '№' ? "No" : c < 128 ? String.valueOf(c) : c == '«' || c == '»' ? "\"" : "-")
                    : LATIN[at].replace("-", "");
            latin.append(at >= 0 && Character.isUpperCase(c) && !letters.isEmpty() ? Character.toUpperCase(letters.charAt(0)) + letters.substring(1) : letters);
        }
        return latin.toString();
    }
}
