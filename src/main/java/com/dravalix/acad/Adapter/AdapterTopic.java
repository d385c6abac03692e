package com.dravalix.acad.Adapter;

/**
 * ShowAllTopics only declares a field of this type.
 */
public class AdapterTopic {
}
