// Stand-in for Fabric Loader's entrypoint lookup: reads every fabric.mod.json on the class path
// and creates the classes listed under entrypoints.<key>.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Entrypoints {
    public static <T> List<T> load(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        try {
            ClassLoader loader = Entrypoints.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has(key)) continue;
                    // Only plain class-name strings work here; Fabric Loader also accepts object
                    // entries with an adapter and value, as well as method or field references.
                    for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                        result.add(type.cast(Class.forName(name.getAsString(), true, loader).getDeclaredConstructor().newInstance()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load entrypoints '" + key + "'", e);
        }
        return result;
    }
}
