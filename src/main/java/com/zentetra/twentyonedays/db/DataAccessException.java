package com.zentetra.twentyonedays.db;

import java.sql.SQLException;

/**
 * Unchecked wrapper of the SQLException that ORMLite throws.
 */
public class DataAccessException extends RuntimeException {

    public DataAccessException(SQLException cause) {
        super(cause);
    }
}
