// Stand-in for Fragmentation's ExtraTransaction: named here only as a return type, no caller builds one.
package me.yokeyword.fragmentation;

public abstract class ExtraTransaction {
}
