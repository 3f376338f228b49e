package com.tormedex.reader.exception;

public class NoParseInfoException extends RuntimeException {
}
