/*
 * Converts between objects and JSON text with one shared Jackson ObjectMapper, built on first use,
 * that ignores unknown properties when reading and leaves out null fields when writing. Every
 * parse returns null instead of throwing. The copy and map helpers work by serializing and then
 * parsing again.
 */
package com.talrizo.core.util;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.JavaType;

public class JsonUtil {
    private static ObjectMapper mapper;

    /**
     * Built on the first call and reused by every conversion, so these two settings apply to
     * everything in this class.
     */
    private static final ObjectMapper getMapper() {
        if (mapper == null) {
            mapper = new ObjectMapper();
            mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        }
        return mapper;
    }

    /**
     * A null object gives an empty string. If writing fails partway, whatever the writer holds so
     * far is returned, which may be empty or incomplete JSON.
     */
    public static final String toJsonString(Object obj) {
        if (obj != null) {
            ObjectMapper mapper = getMapper();
            StringWriter stringWriter = new StringWriter();
            try {
                mapper.writeValue(stringWriter, obj);
            } catch (Throwable t) {
            }
            return stringWriter.toString();
        }
        return "";
    }

    /**
     * Copies through JSON, so null fields and properties the target type lacks are dropped, and
     * the result is a new object or null.
     */
    public static final <T> T copyBean(Object obj, Class<T> rawType) {
        return fromJsonString(toJsonString(obj), rawType);
    }

    public static final <T> List<T> copyList(Object obj, Class<T> rawTypeT) {
        return fromJsonStringToList(toJsonString(obj), rawTypeT);
    }

    public static final <T> T fromJsonMap(Map<?, ?> map, Class<T> rawType) {
        return fromJsonString(toJsonString(map), rawType);
    }

    public static final <T> T fromJsonString(String str, Class<T> rawType) {
        T t = null;
        if (!(str == null || rawType == null || str.length() <= 0)) {
            try {
                t = getMapper().readValue(str, rawType);
            } catch (Throwable th) {
            }
        }
        return t;
    }

    /**
     * Builds a generic type from rawType and its parameters. For example, ArrayList.class with
     * Foo.class gives ArrayList<Foo>, so elements come back as Foo rather than as maps. A null or
     * empty string, a null type or a parse failure gives null.
     */
    public static final <T> T fromJsonString(String str, Class<T> rawType, Class<?>... rawTypeT) {
        T t = null;
        if (!(str == null || rawType == null || rawTypeT == null || str.length() <= 0)) {
            ObjectMapper mapper = getMapper();
            JavaType constructParametricType = mapper.getTypeFactory().constructParametricType(rawType, rawTypeT);
            try {
                t = mapper.readValue(str, constructParametricType);
            } catch (Throwable th) {
            }
        }
        return t;
    }

    /**
     * Each typed helper picks a concrete collection class for the generic parse and casts the
     * result back.
     */
    public static final <K, V> LinkedHashMap<K, V> fromJsonStringToLinkedHashMap(String str, Class<K> rawTypeK, Class<V> rawTypeV) {
        return (LinkedHashMap) fromJsonString(str, LinkedHashMap.class, rawTypeK, rawTypeV);
    }

    public static final <T> LinkedHashSet<T> fromJsonStringToLinkedSet(String str, Class<T> rawTypeT) {
        return (LinkedHashSet) fromJsonString(str, LinkedHashSet.class, rawTypeT);
    }

    public static final <T> List<T> fromJsonStringToList(String str, Class<T> rawTypeT) {
        return (List) fromJsonString(str, ArrayList.class, rawTypeT);
    }

    public static final <K, V> Map<K, V> fromJsonStringToMap(String str, Class<K> rawTypeK, Class<V> rawTypeV) {
        return (Map) fromJsonString(str, HashMap.class, rawTypeK, rawTypeV);
    }

    public static final <T> Set<T> fromJsonStringToSet(String str, Class<T> rawTypeT) {
        return (HashSet) fromJsonString(str, HashSet.class, rawTypeT);
    }

    /**
     * Flattens an object into a String-to-String map by serializing it and parsing the text back;
     * a parse failure gives null.
     */
    public static final Map<String, String> toJsonMap(Object obj) {
        return fromJsonStringToMap(toJsonString(obj), String.class, String.class);
    }
}
