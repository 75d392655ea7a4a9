package com.ixmelor.models;

/**
 * A comment attached to a group message row; the group adapter only collects them.
 */
public class Comment {
}
