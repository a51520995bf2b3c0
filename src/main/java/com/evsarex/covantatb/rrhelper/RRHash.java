package com.evsarex.covantatb.rrhelper;

import java.util.HashMap;

/**
 * Holds one reply's values by tag name.
 */
public class RRHash<K, V> extends HashMap<K, V> {
}
