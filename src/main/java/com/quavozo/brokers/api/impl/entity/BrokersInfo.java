/*
 * Empty class: no fields, constructors or methods are declared.
 */
package com.quavozo.brokers.api.impl.entity;

public class BrokersInfo {
}
