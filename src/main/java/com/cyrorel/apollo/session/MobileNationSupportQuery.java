/*
 * Builds and parses a GraphQL query that takes no variables, using Apollo's runtime API, and maps
 * its four-level response into immutable classes. Data holds the root SupportNational, which holds
 * code, message and a Data1; the Data1 supportList holds SupportList entries with name and
 * national strings. Parsing runs top-down: each Mapper reads its scalars by index from its class's
 * $responseFields and hands nested objects or list items to the child Mapper it owns. Marshalling
 * follows the same path through each class's marshaller(). Every response class caches toString
 * and hashCode lazily in volatile fields.
 */
package com.cyrorel.apollo.session;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The query mobileNationSupport: the list of nations whose mobile numbers can be bound, each with
 * its calling code. Its root field answers code ("success" or an error code) and message.
 */
public final class MobileNationSupportQuery implements Query<MobileNationSupportQuery.Data, MobileNationSupportQuery.Data, Operation.Variables> {
  /**
   * Each selection in this text has a matching entry in one of the $responseFields arrays, so
   * adding or removing a field means changing both the document and the matching class and mapper.
   */
  public static final String OPERATION_DEFINITION = "query mobileNationSupport {\n"
      + "  supportNational {\n"
      + "    __typename\n"
      + "    code\n"
      + "    message\n"
      + "    data {\n"
      + "      __typename\n"
      + "      supportList {\n"
      + "        __typename\n"
      + "        name\n"
      + "        national\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  public static final String OPERATION_ID = "b9b1810ed901ec34e3d060a8b55baee923113d7a0ebcab8ec3ad503642b0697c";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "mobileNationSupport";
    }
  };

  private final Operation.Variables variables;

  public MobileNationSupportQuery() {
    // The shared empty variables object from Apollo, since the document declares no variables.
    this.variables = Operation.EMPTY_VARIABLES;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public MobileNationSupportQuery.Data wrapData(MobileNationSupportQuery.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<MobileNationSupportQuery.Data> responseFieldMapper() {
    return new MobileNationSupportQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Has nothing to set; build() gives the same result as calling the public constructor.
   */
  public static final class Builder {
    Builder() {
    }

    public MobileNationSupportQuery build() {
      return new MobileNationSupportQuery();
    }
  }

  /**
   * This is the root of the response, with the one root field supportNational.
   */
  public static class Data implements Operation.Data {
    /**
     * Arguments are null because supportNational is selected without arguments; true marks the
     * field as nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("supportNational", "supportNational", null, true, Collections.emptyList())
    };

    @Nullable
    final SupportNational supportNational;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable SupportNational supportNational) {
      this.supportNational = supportNational;
    }

    @Nullable
    public SupportNational supportNational() {
      return this.supportNational;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null supportNational is written as null without calling its marshaller.
          writer.writeObject($responseFields[0], supportNational != null ? supportNational.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "supportNational=" + supportNational
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.supportNational == null) ? (that.supportNational == null) : this.supportNational.equals(that.supportNational));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With a null supportNational, the cached hash is (1 * 1000003) ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (supportNational == null) ? 0 : supportNational.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every map() call; it keeps no state between
       * calls.
       */
      final SupportNational.Mapper supportNationalFieldMapper = new SupportNational.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Hands the nested object to the child mapper; the field is declared optional, and Data
        // accepts a null value for it.
        final SupportNational supportNational = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<SupportNational>() {
          @Override
          public SupportNational read(ResponseReader reader) {
            return supportNationalFieldMapper.map(reader);
          }
        });
        return new Data(supportNational);
      }
    }
  }

  /**
   * This is the result of supportNational: the code and message envelope.
   */
  public static class SupportNational {
    /**
     * The marshaller() and Mapper.map() use indexes 0 to 3 as fixed positions. data is an object
     * field read through Data1.Mapper, the rest are strings, and only __typename is non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
      , 
      ResponseField.forString("code", "code", null, true, Collections.emptyList())
      , 
      ResponseField.forString("message", "message", null, true, Collections.emptyList())
      , 
      ResponseField.forObject("data", "data", null, true, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String code;

    @Nullable
    final String message;

    @Nullable
    final Data1 data;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public SupportNational(@Nonnull String __typename, @Nullable String code, @Nullable String message, @Nullable Data1 data) {
      // Only __typename is checked; the other three fields may be null and are stored as given.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.code = code;
      this.message = message;
      this.data = data;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public String code() {
      return this.code;
    }

    @Nullable
    public String message() {
      return this.message;
    }

    @Nullable
    public Data1 data() {
      return this.data;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], code);
          writer.writeString($responseFields[2], message);
          // data is written through its own marshaller, or as null when absent, after the three
          // string fields.
          writer.writeObject($responseFields[3], data != null ? data.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SupportNational{"
          + "__typename=" + __typename + ", "
          + "code=" + code + ", "
          + "message=" + message + ", "
          + "data=" + data
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SupportNational) {
        SupportNational that = (SupportNational) o;
        // __typename needs no null check because the constructor rejects null. The remaining three
        // are compared null-safely, and data equality recurses into Data1 and its list.
        return this.__typename.equals(that.__typename)
         && ((this.code == null) ? (that.code == null) : this.code.equals(that.code))
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message))
         && ((this.data == null) ? (that.data == null) : this.data.equals(that.data));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds four field hashes as h = (h * 1000003) ^ fieldHash, with a null field adding 0.
      // data's own hash depends on the whole supportList, so any change in any entry changes this
      // value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (code == null) ? 0 : code.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        h *= 1000003;
        h ^= (data == null) ? 0 : data.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SupportNational> {
      /**
       * One Data1 mapper per SupportNational.Mapper, reused for each parse.
       */
      final Data1.Mapper data1FieldMapper = new Data1.Mapper();

      @Override
      public SupportNational map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String code = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        // Index 3 must stay the data entry, because readObject uses that field's name and
        // nullability.
        final Data1 data = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<Data1>() {
          @Override
          public Data1 read(ResponseReader reader) {
            return data1FieldMapper.map(reader);
          }
        });
        return new SupportNational(__typename, code, message, data);
      }
    }
  }

  /**
   * This is the data object inside supportNational.
   */
  public static class Data1 {
    /**
     * supportList is a nullable list field whose items are objects, so both reading and writing
     * pass through SupportList's mapper and marshaller once per item.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
      , 
      ResponseField.forList("supportList", "supportList", null, true, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    /**
     * Stored as handed over by the mapper or caller. equals and hashCode use the list's own equals
     * and hashCode, so element order matters.
     */
    @Nullable
    final List<SupportList> supportList;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data1(@Nonnull String __typename, @Nullable List<SupportList> supportList) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.supportList = supportList;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public List<SupportList> supportList() {
      return this.supportList;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each list item is cast to SupportList and written through its marshaller; a list
          // holding any other type fails here with a ClassCastException.
          writer.writeList($responseFields[1], supportList, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((SupportList) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data1{"
          + "__typename=" + __typename + ", "
          + "supportList=" + supportList
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data1) {
        Data1 that = (Data1) o;
        // Two Data1 objects are equal when __typename matches and both lists are either null or
        // equal element by element, in order.
        return this.__typename.equals(that.__typename)
         && ((this.supportList == null) ? (that.supportList == null) : this.supportList.equals(that.supportList));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With a null list, the result is (((1 * 1000003) ^ typenameHash) * 1000003) ^ 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (supportList == null) ? 0 : supportList.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data1> {
      /**
       * Reused for every list item that map() reads.
       */
      final SupportList.Mapper supportListFieldMapper = new SupportList.Mapper();

      @Override
      public Data1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ListReader is called for each element, and every element is read as an object
        // through the shared SupportList.Mapper.
        final List<SupportList> supportList = reader.readList($responseFields[1], new ResponseReader.ListReader<SupportList>() {
          @Override
          public SupportList read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<SupportList>() {
              @Override
              public SupportList read(ResponseReader reader) {
                return supportListFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data1(__typename, supportList);
      }
    }
  }

  /**
   * This is one entry of SupportList.
   */
  public static class SupportList {
    /**
     * name and national are nullable strings and __typename is required; marshaller() and
     * Mapper.map() use these indexes.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
      , 
      ResponseField.forString("name", "name", null, true, Collections.emptyList())
      , 
      ResponseField.forString("national", "national", null, true, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String name;

    @Nullable
    final String national;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public SupportList(@Nonnull String __typename, @Nullable String name, @Nullable String national) {
      // A list item without __typename throws here, and no code in the mappers catches the
      // exception, so it propagates out of Data1.Mapper.map.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = name;
      this.national = national;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public String name() {
      return this.name;
    }

    @Nullable
    public String national() {
      return this.national;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes in index order 0, 1, 2, matching the order in which Mapper.map() reads them.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], name);
          writer.writeString($responseFields[2], national);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SupportList{"
          + "__typename=" + __typename + ", "
          + "name=" + name + ", "
          + "national=" + national
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SupportList) {
        SupportList that = (SupportList) o;
        // Entries compare by all three fields, so two entries with the same name but a different
        // national are not equal.
        return this.__typename.equals(that.__typename)
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.national == null) ? (that.national == null) : this.national.equals(that.national));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same fold as the other classes: h = (((((1 * 1000003) ^ typenameHash) * 1000003) ^
      // nameHash) * 1000003) ^ nationalHash, with 0 for a null name or national and int overflow
      // wrapping.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (national == null) ? 0 : national.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SupportList> {
      @Override
      public SupportList map(ResponseReader reader) {
        // Reads the three strings by index; a null __typename reaches the constructor and is
        // rejected there.
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        final String national = reader.readString($responseFields[2]);
        return new SupportList(__typename, name, national);
      }
    }
  }
}
