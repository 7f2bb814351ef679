// Stand-in for ISS's CastType.
package io.redspace.ironsspellbooks.api.spells;

public enum CastType { NONE, INSTANT, LONG, CONTINUOUS }
