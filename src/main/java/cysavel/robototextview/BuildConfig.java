package cysavel.robototextview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
