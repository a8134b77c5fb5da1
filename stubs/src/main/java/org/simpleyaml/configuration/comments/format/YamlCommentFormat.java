// Stand-in for Simple-YAML's YamlCommentFormat: side comments are always written as " # comment"
package org.simpleyaml.configuration.comments.format;

public enum YamlCommentFormat { PRETTY }
