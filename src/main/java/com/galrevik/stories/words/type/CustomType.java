/*
 * Lists the custom GraphQL scalars used by the schema. Each constant pairs the scalar's schema
 * name, from typeName(), with the Java class its values are carried as, from javaType(). Every
 * scalar maps to String except AWSTIMESTAMP, which maps to Long, so dates, times, emails, JSON,
 * URLs, phones and IP addresses are all held as Java Strings.
 */
package com.galrevik.stories.words.type;

import com.apollographql.apollo.api.ScalarType;


/**
 * Custom scalar types
 */
public enum CustomType implements ScalarType {
  /**
   * typeName() returns the scalar's schema spelling, which can differ in case from the constant
   * name: AWSDATE gives "AWSDate" and AWSIPADDRESS gives "AWSIPAddress".
   */
  ID() {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "ID";
    }
  },

  AWSDATE() {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSDate";
    }
  },

  AWSTIME() {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSTime";
    }
  },

  AWSDATETIME() {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSDateTime";
    }
  },

  /**
   * This is the only constant whose javaType is not String. Its values are carried as Long
   * numbers.
   */
  AWSTIMESTAMP() {
    @Override
    public Class javaType() {
      return Long.class;
    }

    @Override
    public String typeName() {
      return "AWSTimestamp";
    }
  },

  AWSEMAIL() {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSEmail";
    }
  },

  AWSJSON() {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSJSON";
    }
  },

  AWSURL() {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSURL";
    }
  },

  AWSPHONE() {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSPhone";
    }
  },

  AWSIPADDRESS() {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSIPAddress";
    }
  };
}
