package ru.velrefen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The profile's endpoints of the backend stand-in: personal data, the resident's real estate and
 * the second sign-in factors. Data in seed.json: realEstate, secondFactors, and secondFactorCodes,
 * where the stand-in keeps the code it would have sent by e-mail or SMS (by factor: EMAIL, PHONE);
 * the TOTP secret it handed out waits in totpSecret until a code made from it is confirmed.
 */
public final class ProfileRoutes {
    private ProfileRoutes() {
    }

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend b) {
        b.on("PUT", "/user/name", call -> {
            JsonObject body = call.body.getAsJsonObject();
            String name = trimmed(body, "name");
            String surname = trimmed(body, "surname");
            String middleName = trimmed(body, "middleName");
            if (!name.matches("[\\p{L} -]+") || !surname.matches("[\\p{L} -]+") || !middleName.matches("[\\p{L} -]*")) {
                throw fail(b, 400, "Укажите имя и фамилию буквами", "Enter the name and surname in letters");
            }
            JsonObject user = b.data().getAsJsonObject("user");
            user.addProperty("name", name);
            user.addProperty("surname", surname);
            user.addProperty("middleName", middleName);
            return user.deepCopy();
        });

        b.on("PUT", "/user/email", call -> {
            String email = trimmed(call.body.getAsJsonObject(), "email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw fail(b, 400, "Некорректный адрес эл. почты", "Invalid e-mail address");
            }
            b.data().getAsJsonObject("user").addProperty("email", email);
            return b.data().getAsJsonObject("user").deepCopy();
        });

        b.on("PUT", "/user/phone", call -> {
            String digits = trimmed(call.body.getAsJsonObject(), "phoneNumber").replaceAll("[\\s()-]", "").replace("+", "");
            if (digits.matches("[78]\\d{10}")) digits = digits.substring(1);
            if (!digits.matches("9\\d{9}")) {
                throw fail(b, 400, "Некорректный номер телефона", "Invalid phone number");
            }
            b.data().getAsJsonObject("user").addProperty("phoneNumber", "+7" + digits);
            return b.data().getAsJsonObject("user").deepCopy();
        });

        b.on("GET", "/real-estate", call -> b.list("realEstate").deepCopy());

        b.on("POST", "/real-estate", call -> {
            JsonObject body = call.body.getAsJsonObject();
            String cadastralNumber = trimmed(body, "cadastralNumber");
            double area = body.has("area") ? body.get("area").getAsDouble() : 0;
            if (trimmed(body, "type").isEmpty() || trimmed(body, "address").isEmpty() || area <= 0) {
                throw fail(b, 400, "Заполните тип, адрес и площадь", "Fill in the type, address and area");
            }
            if (!cadastralNumber.matches("\\d{2}:\\d{2}:\\d{6,7}:\\d+")) {
                throw fail(b, 400, "Кадастровый номер в виде 77:01:0004012:3345", "Cadastral number like 77:01:0004012:3345");
            }
            long id = 0;
            for (JsonElement item : b.list("realEstate")) {
                JsonObject estate = item.getAsJsonObject();
                if (cadastralNumber.equals(estate.get("cadastralNumber").getAsString())) {
                    throw fail(b, 409, "Этот объект уже добавлен", "This property is already added");
                }
                id = Math.max(id, estate.get("id").getAsLong());
            }
            JsonObject estate = new JsonObject();
            estate.addProperty("id", id + 1);
            estate.addProperty("type", trimmed(body, "type"));
            estate.addProperty("address", trimmed(body, "address"));
            estate.addProperty("area", area);
            estate.addProperty("cadastralNumber", cadastralNumber);
            estate.addProperty("status", "pending");
            b.list("realEstate").add(estate);
            return estate.deepCopy();
        });

        b.on("GET", "/second-factors", call -> b.list("secondFactors").deepCopy());

        b.on("POST", "/second-factors/TOTP/secret", call -> {
            byte[] key = new byte[20];
            RANDOM.nextBytes(key);
            String secret = base32(key);
            b.data().addProperty("totpSecret", secret);
            JsonObject answer = new JsonObject();
            answer.addProperty("secret", secret);
            return answer;
        });

        b.on("POST", "/second-factors/(EMAIL|PHONE)/code", call -> {
            String factor = call.path.get(0);
            b.data().getAsJsonObject("secondFactorCodes").addProperty(factor, String.format("%06d", RANDOM.nextInt(1_000_000)));
            JsonObject answer = new JsonObject();
            answer.add("destination", b.data().getAsJsonObject("user").get(factor.equals("EMAIL") ? "email" : "phoneNumber"));
            return answer;
        });

        b.on("POST", "/second-factors/(EMAIL|PHONE|TOTP)/confirm", call -> {
            String factor = call.path.get(0);
            String code = trimmed(call.body.getAsJsonObject(), "code");
            JsonObject codes = b.data().getAsJsonObject("secondFactorCodes");
            boolean right;
            if (factor.equals("TOTP")) {
                JsonElement secret = b.data().get("totpSecret");
                right = secret != null && totpMatches(secret.getAsString(), code, System.currentTimeMillis());
                if (right) b.data().remove("totpSecret");
            } else {
                right = codes.has(factor) && codes.get(factor).getAsString().equals(code);
                if (right) codes.remove(factor);
            }
            if (!right) throw fail(b, 400, "Неверный код", "Wrong code");
            return setFactor(b, factor, true);
        });

        b.on("DELETE", "/second-factors/(EMAIL|PHONE|TOTP)", call -> setFactor(b, call.path.get(0), false));
    }

    private static JsonArray setFactor(Backend b, String type, boolean enabled) {
        for (JsonElement factor : b.list("secondFactors")) {
            if (type.equals(factor.getAsJsonObject().get("type").getAsString())) {
                factor.getAsJsonObject().addProperty("isEnabled", enabled);
            }
        }
        return b.list("secondFactors").deepCopy();
    }

    /**
     * RFC 6238: a code made in the previous, the current or the next 30-second step is taken, as
     * the clocks of the phone and the server may differ a little.
     */
    public static boolean totpMatches(String base32Secret, String code, long millis) {
        long step = millis / 30_000;
        for (long s = step - 1; s <= step + 1; s++) {
            if (totp(base32Secret, s).equals(code)) return true;
        }
        return false;
    }

    /** The 6-digit TOTP code (HMAC-SHA1, RFC 6238 / RFC 4226) of the secret for the time step. */
    public static String totp(String base32Secret, long timeStep) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(unbase32(base32Secret), "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(timeStep).array());
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format("%06d", binary % 1_000_000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base32(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        for (byte value : bytes) {
            buffer = (buffer << 8) | (value & 0xff);
            bits += 8;
            while (bits >= 5) {
                text.append(BASE32.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        if (bits > 0) text.append(BASE32.charAt((buffer << (5 - bits)) & 31));
        return text.toString();
    }

    private static byte[] unbase32(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int buffer = 0;
        int bits = 0;
        for (char c : text.toUpperCase().replaceAll("[\\s=]", "").toCharArray()) {
            buffer = (buffer << 5) | BASE32.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                bytes.write((buffer >> (bits - 8)) & 0xff);
                bits -= 8;
            }
        }
        return bytes.toByteArray();
    }

    private static String trimmed(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /** A failure whose message is in the resident's chosen language. */
    private static Backend.Failure fail(Backend b, int code, String russian, String english) {
        String language = b.data().getAsJsonObject("settings").get("language").getAsString();
        return new Backend.Failure(code, "en".equals(language) ? english : russian);
    }
}
