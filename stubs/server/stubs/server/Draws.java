// Stand-in for the app's draw-result server (not available): part of StubServer. It shows the GD
// and Siam draws from stub-data.json as they stand at the server's clock and searches their numbers.
// When the server's today lies outside the data's dates, the draws move by whole weeks so that
// today lies in their last week.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Draws {

    /** One game ("gd" or "siam"): its draw times, the reply key and prize name of each number, its draws. */
    static final class Game {
        final JsonObject json;
        final LocalTime open, close;
        final List<String> keys = new ArrayList<>(), positions = new ArrayList<>();
        final List<JsonObject> draws = new ArrayList<>();
        final Map<String, Long> jackpotPrize = new HashMap<>();

        Game(JsonObject json) {
            this.json = json;
            open = LocalTime.parse(json.get("openTime").getAsString());
            close = LocalTime.parse(json.get("closeTime").getAsString());
            json.getAsJsonArray("keys").forEach(k -> keys.add(k.getAsString()));
            json.getAsJsonArray("positions").forEach(k -> positions.add(k.getAsString()));
            json.getAsJsonArray("draws").forEach(d -> draws.add(d.getAsJsonObject()));
            draws.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
            JsonObject jp = json.getAsJsonObject("jackpot");
            if (jp == null) return;
            // The jackpot starts at "start" and grows by "growth" each draw until a draw has winners.
            long prize = jp.get("start").getAsLong();
            for (JsonObject d : draws) {
                jackpotPrize.put(d.get("date").getAsString(), prize);
                prize = d.get("jackpotWinners").getAsInt() > 0 ? jp.get("start").getAsLong() : prize + jp.get("growth").getAsLong();
            }
        }

        JsonObject draw(LocalDate date) {
            for (JsonObject d : draws) if (d.get("date").getAsString().equals(date.toString())) return d;
            return null;
        }

        String number(JsonObject draw, int i) {
            return draw.getAsJsonArray("numbers").get(i).getAsString();
        }

        /** Numbers drawn by now: -1 before the draw opens, all of them once it closes, a share in between. */
        int revealed(JsonObject draw, ZonedDateTime now) {
            ZonedDateTime o = LocalDate.parse(draw.get("date").getAsString()).atTime(open).atZone(now.getZone());
            ZonedDateTime c = LocalDate.parse(draw.get("date").getAsString()).atTime(close).atZone(now.getZone());
            if (now.isBefore(o)) return -1;
            if (!now.isBefore(c)) return keys.size();
            return (int) (keys.size() * (now.toEpochSecond() - o.toEpochSecond()) / (c.toEpochSecond() - o.toEpochSecond()));
        }

        /** Position of number i of a draw: an award ("1st Prize"...) for the cells the draw names, else the cell's row. */
        String position(JsonObject draw, int i) {
            JsonArray awards = draw.getAsJsonArray("awards");
            if (awards != null)
                for (int a = 0; a < awards.size(); a++)
                    if (keys.get(i).equals("DrawNumber" + awards.get(a).getAsString()))
                        return json.getAsJsonArray("awardPositions").get(a).getAsString();
            return positions.get(i);
        }
    }

    final Map<String, Game> games = new HashMap<>();
    private LocalDate first, last;

    Draws(JsonObject gamesJson) {
        for (Map.Entry<String, JsonElement> e : gamesJson.entrySet()) games.put(e.getKey(), new Game(e.getValue().getAsJsonObject()));
        for (Game g : games.values()) {
            LocalDate a = LocalDate.parse(g.draws.get(0).get("date").getAsString());
            LocalDate b = LocalDate.parse(g.draws.get(g.draws.size() - 1).get("date").getAsString());
            if (first == null || a.isBefore(first)) first = a;
            if (last == null || b.isAfter(last)) last = b;
        }
    }

    /** Days the draws move: 0 when today lies in the data's dates, else the whole weeks that bring today into their last week. */
    private long shift(ZonedDateTime now) {
        LocalDate today = now.toLocalDate();
        if (!today.isBefore(first) && !today.isAfter(last)) return 0;
        return 7 * Math.floorDiv(ChronoUnit.DAYS.between(last, today) + 6, 7);
    }

    /** /api/video and /api/thai/video: today's draw times, and Live 1 while today's draw is running. */
    JsonObject schedule(String game, ZonedDateTime now) {
        Game g = games.get(game);
        ZonedDateTime then = now.minusDays(shift(now));
        JsonObject today = g.draw(then.toLocalDate());
        int n = today == null ? -1 : g.revealed(today, then);
        JsonObject r = new JsonObject();
        r.addProperty("OpenTime", g.open.toString());
        r.addProperty("CloseTime", g.close.toString());
        r.addProperty("Live", n >= 0 && n < g.keys.size() ? 1 : 0);
        r.addProperty("TodayDate", now.toLocalDate().toString());
        return r;
    }

    /** One day's result, or null when there is no draw that day or it has not opened yet. */
    JsonObject result(String game, LocalDate date, ZonedDateTime now) {
        Game g = games.get(game);
        long s = shift(now);
        now = now.minusDays(s);
        JsonObject d = date == null ? null : g.draw(date.minusDays(s));
        int n = d == null ? -1 : g.revealed(d, now);
        if (n < 0) return null;
        boolean done = n == g.keys.size();
        JsonObject r = new JsonObject();
        r.addProperty("DrawDate", date + "T00:00:00");
        r.addProperty("DrawCode", d.get("code").getAsString());
        r.addProperty("Processed", done ? "0" : "1");
        // Award ranks come first: the GD screen relies on them preceding the cells they name.
        JsonArray awards = d.getAsJsonArray("awards");
        if (awards != null)
            for (int a = 0; a < awards.size(); a++)
                if (g.keys.indexOf("DrawNumber" + awards.get(a).getAsString()) < n)
                    r.addProperty("DrawNumber" + (a + 1), awards.get(a).getAsString());
        for (int i = 0; i < g.keys.size(); i++) r.addProperty(g.keys.get(i), i < n ? g.number(d, i) : "");
        JsonObject jp = g.json.getAsJsonObject("jackpot");
        if (jp != null) {
            long prize = g.jackpotPrize.get(d.get("date").getAsString());
            int percent = jp.get("percent").getAsInt();
            r.addProperty("DrawNumberJackpot", d.get("code").getAsString());
            r.addProperty("JackpotNumber", done ? d.get("jackpotNumber").getAsString() : "");
            r.addProperty("JackpotWinner", done ? d.get("jackpotWinners").getAsString() : "0");
            r.addProperty("JackpotPrize", "$" + prize);
            r.addProperty("JackpotUnit", jp.get("unit").getAsString());
            r.addProperty("JackpotBonus", "$" + jp.get("bonus").getAsLong());
            r.addProperty("JackpotPercent", percent + "%");
            r.addProperty("JackpotPayout", "$" + prize * percent / 100);
        }
        return r;
    }

    /** The draw's video once the draw has opened, else null. */
    String video(String game, LocalDate date, ZonedDateTime now) {
        Game g = games.get(game);
        long s = shift(now);
        JsonObject d = date == null ? null : g.draw(date.minusDays(s));
        if (d == null || g.revealed(d, now.minusDays(s)) < 0) return null;
        return "https://www.youtube.com/watch?v=" + d.get("video").getAsString();
    }

    /**
     * Winning numbers of finished draws (newest first) equal to number, or with the same digits in
     * any order when perm; only the draw of onDate when that is given.
     */
    JsonArray search(String game, String number, boolean perm, LocalDate onDate, ZonedDateTime now) {
        Game g = games.get(game);
        JsonArray items = new JsonArray();
        if (!number.matches("\\d+")) return items;
        long s = shift(now);
        Map<String, Integer> strikes = new HashMap<>();
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject d : g.draws) {
            if (g.revealed(d, now.minusDays(s)) < g.keys.size()) continue;
            done.add(0, d);
            for (int i = 0; i < g.keys.size(); i++) strikes.merge(g.number(d, i), 1, Integer::sum);
        }
        for (JsonObject d : done) {
            String date = LocalDate.parse(d.get("date").getAsString()).plusDays(s).toString();
            if (onDate != null && !onDate.toString().equals(date)) continue;
            for (int i = 0; i < g.keys.size(); i++) {
                String won = g.number(d, i);
                if (perm ? !sorted(won).equals(sorted(number)) : !won.equals(number)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("DrawCode", d.get("code").getAsString());
                item.addProperty("DrawDate", date + "T00:00:00");
                item.addProperty("DrawNumber", won);
                item.addProperty("Position", g.position(d, i));
                item.addProperty("BonusType", g.json.get("name").getAsString());
                item.addProperty("StrikeTime", String.valueOf(strikes.get(won)));
                items.add(item);
            }
        }
        return items;
    }

    private static String sorted(String s) {
        char[] c = s.toCharArray();
        Arrays.sort(c);
        return new String(c);
    }
}
