package com.zalvatec.bloomingtalk;

/**
 * This is intentionally empty.
 */
public class DataBindingTriggerClass {}
