package com.zalrotix.map.parse.json;

import java.util.List;

/**
 * Turns the JSON text of a server answer into a list of result objects.
 */
public interface JsonParser {
    /**
     * Returns a raw list; the element type depends on the parser.
     */
    List getListFromJson(String json);
}
