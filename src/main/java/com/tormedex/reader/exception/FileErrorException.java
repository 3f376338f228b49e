package com.tormedex.reader.exception;

public class FileErrorException extends RuntimeException {
}
