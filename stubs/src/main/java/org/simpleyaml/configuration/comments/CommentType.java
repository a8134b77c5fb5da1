// Stand-in for Simple-YAML's CommentType: only side comments (after a key, on its line) are supported
package org.simpleyaml.configuration.comments;

public enum CommentType { SIDE }
