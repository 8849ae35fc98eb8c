/*
 * Part of the stand-in for the social network's server: FQL over views of the server's state.
 * The subset the engine sends: SELECT cols FROM table|#name [WHERE expr] [ORDER BY col [DESC]]
 * [LIMIT n], where expr joins col = value, col > value and col IN (values | SELECT ...) with AND
 * and OR and parentheses. Anything else is refused loudly.
 */
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the query by recursive descent as it reads it, turning WHERE into nested predicates, then
 * scans every row of a view or of an earlier named result, and sorts, cuts and projects what
 * passes.
 */
final class Fql {
    private static final Pattern TOKEN = Pattern.compile("\\s*('(?:\\\\.|[^'\\\\])*'|\"(?:\\\\.|[^\"\\\\])*\"|#?[A-Za-z_][A-Za-z0-9_.]*|-?\\d+(?:\\.\\d+)?|[(),=*<>]|!=)");

    private final Views views;
    private final Map<String, JsonArray> named;
    private final List<String> tokens = new ArrayList<>();
    private int at;

    /** The tables an FQL query reads, made from the server's state for a viewer. */
    interface Views {
        JsonArray table(String name);
    }

    private Fql(String query, Views views, Map<String, JsonArray> named) {
        this.views = views;
        this.named = named;
        Matcher m = TOKEN.matcher(query);
        int end = 0;
        while (m.lookingAt()) {
            tokens.add(m.group(1));
            end = m.end();
            m.region(end, query.length());
        }
        if (query.substring(end).trim().length() > 0) {
            throw new IllegalArgumentException("FQL the server does not know, at: " + query.substring(end));
        }
    }

    static JsonArray run(String query, Views views, Map<String, JsonArray> named) {
        Fql fql = new Fql(query, views, named);
        JsonArray rows = fql.select();
        if (fql.at < fql.tokens.size()) {
            throw new IllegalArgumentException("FQL the server does not know, at: " + fql.tokens.get(fql.at));
        }
        return rows;
    }

    private String peek() {
        return at < tokens.size() ? tokens.get(at) : "";
    }

    private boolean accept(String word) {
        if (peek().equalsIgnoreCase(word)) {
            at++;
            return true;
        }
        return false;
    }

    private void expect(String word) {
        if (!accept(word)) {
            throw new IllegalArgumentException("FQL: expected " + word + " at " + peek());
        }
    }

    private JsonArray select() {
        expect("select");
        List<String> columns = new ArrayList<>();
        do {
            columns.add(tokens.get(at++));
        } while (accept(","));
        expect("from");
        String table = tokens.get(at++);
        JsonArray source = table.startsWith("#") ? named.get(table.substring(1)) : views.table(table.toLowerCase());
        if (source == null) {
            throw new IllegalArgumentException("FQL: no table " + table);
        }
        List<JsonObject> rows = new ArrayList<>();
        // Any column may be tested here, and WHERE may be left out, whereas the real FQL refuses a
        // statement whose WHERE does not test an indexable column of the table.
        Condition where = accept("where") ? or() : row -> true;
        for (JsonElement row : source) {
            if (where.test(row.getAsJsonObject())) {
                rows.add(row.getAsJsonObject());
            }
        }
        if (accept("order")) {
            expect("by");
            String column = tokens.get(at++);
            boolean descending = accept("desc");
            accept("asc");
            Comparator<JsonObject> order = Comparator.comparingDouble(row -> number(row.get(column)));
            rows.sort(descending ? order.reversed() : order);
        }
        if (accept("limit")) {
            int limit = Integer.parseInt(tokens.get(at++));
            rows = rows.subList(0, Math.min(limit, rows.size()));
        }
        JsonArray result = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject picked = new JsonObject();
            for (String column : columns) {
                picked.add(column, row.has(column) ? row.get(column) : JsonNull.INSTANCE);
            }
            result.add(picked);
        }
        return result;
    }

    private interface Condition {
        boolean test(JsonObject row);
    }

    private Condition or() {
        Condition left = and();
        while (accept("or")) {
            Condition a = left;
            Condition b = and();
            left = row -> a.test(row) || b.test(row);
        }
        return left;
    }

    private Condition and() {
        Condition left = term();
        while (accept("and")) {
            Condition a = left;
            Condition b = term();
            left = row -> a.test(row) && b.test(row);
        }
        return left;
    }

    private Condition term() {
        if (accept("(")) {
            Condition inner = or();
            expect(")");
            return inner;
        }
        String column = tokens.get(at++);
        if (accept("in")) {
            expect("(");
            List<String> values = new ArrayList<>();
            if (peek().equalsIgnoreCase("select")) {
                for (JsonElement row : select()) {
                    for (Map.Entry<String, JsonElement> cell : row.getAsJsonObject().entrySet()) {
                        values.add(text(cell.getValue()));
                    }
                }
            } else if (!peek().equals(")")) {
                do {
                    values.add(literal(tokens.get(at++)));
                } while (accept(","));
            }
            expect(")");
            return row -> values.contains(text(row.get(column)));
        }
        String op = tokens.get(at++);
        String value = literal(tokens.get(at++));
        switch (op) {
            case "=":
                return row -> value.equals(text(row.get(column)));
            case "!=":
                return row -> !value.equals(text(row.get(column)));
            case ">":
                return row -> number(row.get(column)) > Double.parseDouble(value);
            case "<":
                return row -> number(row.get(column)) < Double.parseDouble(value);
            default:
                throw new IllegalArgumentException("FQL: no operator " + op);
        }
    }

    /** A value as written: quotes taken off, a backslash keeps the character after it. */
    private static String literal(String token) {
        if (token.startsWith("'") || token.startsWith("\"")) {
            return token.substring(1, token.length() - 1).replaceAll("\\\\(.)", "$1");
        }
        return token;
    }

    static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "null";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static double number(JsonElement value) {
        try {
            return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
