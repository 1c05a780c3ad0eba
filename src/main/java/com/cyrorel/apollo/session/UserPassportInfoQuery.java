/*
 * Defines the GraphQL query "userPassportInfo", which fetches a passport account record and a
 * bind-mobile switch flag in one request, plus the typed model its response is parsed into.
 * Callers create it through Builder or the constructor. The three optional string arguments are
 * wrapped in Input, and the game id is a plain long that is always sent. Variables exposes those
 * arguments both as a map and as a marshaller, and only defined inputs appear in either. On a
 * response, Data.Mapper reads the two top-level objects through the ResponseField tables and hands
 * nested objects to the PassportQuery, Data1, BindMobileSwitch and Data2 mappers, while each
 * model's marshaller writes the same fields back in table order.
 */
package com.cyrorel.apollo.session;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data serves as both the raw and the wrapped result type, so wrapData has nothing to convert and
 * the response mapper's output is handed straight back to the caller.
 */
public final class UserPassportInfoQuery implements Query<UserPassportInfoQuery.Data, UserPassportInfoQuery.Data, UserPassportInfoQuery.Variables> {
  /**
   * Of the four declared variables only $uGameId is non-null (Int!). The issuerId value 1 and the
   * inputBis value oversea are literals in the text, so no caller can vary them per request. Each
   * selection asks for __typename, which every model reads as a required field.
   */
  public static final String OPERATION_DEFINITION = "query userPassportInfo($uId: String, $uPassport: String, $uGameId: Int!, $ip: String) {\n"
      + "  passportQuery(globalRequest: {passport: $uPassport, aid: $uId, issuerId: 1, productId: $uGameId, inputBis: oversea}) {\n"
      + "    __typename\n"
      + "    code\n"
      + "    message\n"
      + "    success\n"
      + "    data {\n"
      + "      __typename\n"
      + "      aid\n"
      + "      passport\n"
      + "      issuerId\n"
      + "      email\n"
      + "      emailAuth\n"
      + "      state\n"
      + "      create\n"
      + "      gender\n"
      + "      birth\n"
      + "      surname\n"
      + "      givenname\n"
      + "      mobile\n"
      + "      mobileAuth\n"
      + "      regionID\n"
      + "    }\n"
      + "  }\n"
      + "  bindMobileSwitch(bindMobileSwitchRequest: {clientIp: $ip}) {\n"
      + "    __typename\n"
      + "    code\n"
      + "    message\n"
      + "    success\n"
      + "    data {\n"
      + "      __typename\n"
      + "      open\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * The sent document is the definition alone, because the query uses no fragments that would need
   * to be appended.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Opaque constant returned by operationId(); nothing in this class derives it from
   * OPERATION_DEFINITION, so editing the query text leaves it unchanged.
   */
  public static final String OPERATION_ID = "e4eb6459018e1fa6d597645c3e60282d42ff9c6bf8eae81a22787dd7c4c0819c";

  /**
   * One shared instance is returned by name() on every query object, and its value matches the
   * operation name written in OPERATION_DEFINITION.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "userPassportInfo";
    }
  };

  /**
   * Fixed at construction; the query object has no setters, so changing an argument means building
   * a new query.
   */
  private final UserPassportInfoQuery.Variables variables;

  /**
   * The Input wrappers themselves must be non-null even when no value is wanted; pass
   * Input.absent() to leave a variable out. uGameId is a primitive, so there is no way to omit it.
   */
  public UserPassportInfoQuery(@Nonnull Input<String> uId, @Nonnull Input<String> uPassport,
      long uGameId, @Nonnull Input<String> ip) {
    // Checks run before Variables is built, so a null wrapper fails with the named message instead
    // of a later failure inside Variables, where each wrapper's defined flag is read.
    Utils.checkNotNull(uId, "uId == null");
    Utils.checkNotNull(uPassport, "uPassport == null");
    Utils.checkNotNull(ip, "ip == null");
    this.variables = new UserPassportInfoQuery.Variables(uId, uPassport, uGameId, ip);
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
  public UserPassportInfoQuery.Data wrapData(UserPassportInfoQuery.Data data) {
    return data;
  }

  @Override
  public UserPassportInfoQuery.Variables variables() {
    return variables;
  }

  /**
   * A fresh Mapper is made per call, and it in turn creates its nested mappers once as fields.
   */
  @Override
  public ResponseFieldMapper<UserPassportInfoQuery.Data> responseFieldMapper() {
    return new UserPassportInfoQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable helper that is meant to be filled by chained calls and then passed to build(). The
   * string arguments start absent, so any setter never called is left out of the variables.
   * uGameId starts at 0 and build() does not check that it was set.
   */
  public static final class Builder {
    private Input<String> uId = Input.absent();

    private Input<String> uPassport = Input.absent();

    private long uGameId;

    private Input<String> ip = Input.absent();

    Builder() {
    }

    /**
     * Input.fromNullable marks the input as defined even for null, so uId(null) sends an explicit
     * null, whereas never calling uId leaves the variable out entirely.
     */
    public Builder uId(@Nullable String uId) {
      this.uId = Input.fromNullable(uId);
      return this;
    }

    public Builder uPassport(@Nullable String uPassport) {
      this.uPassport = Input.fromNullable(uPassport);
      return this;
    }

    /**
     * Stored as given; there is no range check, even though the query declares the variable as
     * Int.
     */
    public Builder uGameId(long uGameId) {
      this.uGameId = uGameId;
      return this;
    }

    public Builder ip(@Nullable String ip) {
      this.ip = Input.fromNullable(ip);
      return this;
    }

    /**
     * Accepts a ready Input, which also lets a caller reset an earlier value back to
     * Input.absent(). A null wrapper is rejected at once rather than at build().
     */
    public Builder uIdInput(@Nonnull Input<String> uId) {
      this.uId = Utils.checkNotNull(uId, "uId == null");
      return this;
    }

    public Builder uPassportInput(@Nonnull Input<String> uPassport) {
      this.uPassport = Utils.checkNotNull(uPassport, "uPassport == null");
      return this;
    }

    public Builder ipInput(@Nonnull Input<String> ip) {
      this.ip = Utils.checkNotNull(ip, "ip == null");
      return this;
    }

    /**
     * Passes the builder's current references to the constructor, which checks them again. The
     * builder can be changed and built again, and each call yields a separate query holding a
     * snapshot of the values at that moment.
     */
    public UserPassportInfoQuery build() {
      return new UserPassportInfoQuery(uId, uPassport, uGameId, ip);
    }
  }

  /**
   * Holds the argument values along with two views of them, a name-to-value map and a marshaller.
   * Both views must list the same variables under the same names that OPERATION_DEFINITION
   * declares.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<String> uId;

    private final Input<String> uPassport;

    private final long uGameId;

    private final Input<String> ip;

    /**
     * Filled once in the constructor and never changed afterward. LinkedHashMap keeps the
     * insertion order uId, uPassport, uGameId, ip. Being transient, it is skipped by Java
     * serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> uId, Input<String> uPassport, long uGameId, Input<String> ip) {
      this.uId = uId;
      this.uPassport = uPassport;
      this.uGameId = uGameId;
      this.ip = ip;
      // Absent inputs get no map entry at all. For example, a builder given only uGameId(7) yields
      // the map {uGameId=7}, while ip(null) adds ip=null.
      if (uId.defined) {
        this.valueMap.put("uId", uId.value);
      }
      if (uPassport.defined) {
        this.valueMap.put("uPassport", uPassport.value);
      }
      // Added unconditionally, boxed to Long, because a primitive has no absent state.
      this.valueMap.put("uGameId", uGameId);
      if (ip.defined) {
        this.valueMap.put("ip", ip.value);
      }
    }

    public Input<String> uId() {
      return uId;
    }

    public Input<String> uPassport() {
      return uPassport;
    }

    public long uGameId() {
      return uGameId;
    }

    public Input<String> ip() {
      return ip;
    }

    /**
     * Wraps the same backing map in a read-only view on each call, so callers cannot add or remove
     * variables.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the same variables in the same order as valueMap, skipping absent inputs. Adding a
      // variable means updating both places or they will disagree.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // A defined input whose value is null is still written, which lets the server tell an
          // explicit null apart from an omitted variable.
          if (uId.defined) {
            writer.writeString("uId", uId.value);
          }
          if (uPassport.defined) {
            writer.writeString("uPassport", uPassport.value);
          }
          writer.writeLong("uGameId", uGameId);
          if (ip.defined) {
            writer.writeString("ip", ip.value);
          }
        }
      };
    }
  }

  /**
   * Root of the parsed response. Either top-level object may be null, because both of its table
   * entries are marked optional.
   */
  public static class Data implements Operation.Data {
    /**
     * Index 0 is passportQuery and index 1 is bindMobileSwitch; the marshaller and Mapper address
     * the fields by these positions. The argument maps mirror the arguments in
     * OPERATION_DEFINITION. Entries of kind Variable name the variable to substitute, and plain
     * entries such as inputBis carry literal values.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("passportQuery", "passportQuery", new UnmodifiableMapBuilder<String, Object>(1)
      .put("globalRequest", new UnmodifiableMapBuilder<String, Object>(5)
        .put("passport", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "uPassport")
          .build())
        .put("aid", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "uId")
          .build())
        .put("issuerId", "1.0")
        .put("productId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "uGameId")
          .build())
        .put("inputBis", "oversea")
        .build())
      .build(), true, Collections.emptyList()),
        ResponseField.forObject("bindMobileSwitch", "bindMobileSwitch", new UnmodifiableMapBuilder<String, Object>(1)
      .put("bindMobileSwitchRequest", new UnmodifiableMapBuilder<String, Object>(1)
        .put("clientIp", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "ip")
          .build())
        .build())
      .build(), true, Collections.emptyList())
    };

    @Nullable
    final PassportQuery passportQuery;

    @Nullable
    final BindMobileSwitch bindMobileSwitch;

    /**
     * Built on first use. The field is volatile, so a string built by one thread is visible to
     * others; if two threads race, each builds an equal string.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a legitimate hash value and could not double as an
     * "unset" marker.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable PassportQuery passportQuery, @Nullable BindMobileSwitch bindMobileSwitch) {
      this.passportQuery = passportQuery;
      this.bindMobileSwitch = bindMobileSwitch;
    }

    @Nullable
    public PassportQuery passportQuery() {
      return this.passportQuery;
    }

    @Nullable
    public BindMobileSwitch bindMobileSwitch() {
      return this.bindMobileSwitch;
    }

    /**
     * Absent nested objects are written as null, and present ones delegate to their own
     * marshallers.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], passportQuery != null ? passportQuery.marshaller() : null);
          writer.writeObject($responseFields[1], bindMobileSwitch != null ? bindMobileSwitch.marshaller() : null);
        }
      };
    }

    /**
     * Calls the nested objects' toString, so the result embeds every passport field, including
     * email, mobile and birth.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "passportQuery=" + passportQuery + ", "
          + "bindMobileSwitch=" + bindMobileSwitch
          + "}";
      }
      return $toString;
    }

    /**
     * Compares each field with a null check on both sides, and nested objects are compared through
     * their own equals.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.passportQuery == null) ? (that.passportQuery == null) : this.passportQuery.equals(that.passportQuery))
         && ((this.bindMobileSwitch == null) ? (that.bindMobileSwitch == null) : this.bindMobileSwitch.equals(that.bindMobileSwitch));
      }
      return false;
    }

    /**
     * Multiplies by 1000003 and then XORs in each field, with null contributing 0. With both
     * fields null, 1 * 1000003 = 1000003, and 1000003 * 1000003 overflows int to -721379959, which
     * is returned.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (passportQuery == null) ? 0 : passportQuery.hashCode();
        h *= 1000003;
        h ^= (bindMobileSwitch == null) ? 0 : bindMobileSwitch.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the two top-level objects in table order. Each ObjectReader callback receives a reader
     * for the nested object and passes it to the matching sub-mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Nested mappers are created once per Mapper and reused for every object it reads.
       */
      final PassportQuery.Mapper passportQueryFieldMapper = new PassportQuery.Mapper();

      final BindMobileSwitch.Mapper bindMobileSwitchFieldMapper = new BindMobileSwitch.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final PassportQuery passportQuery = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<PassportQuery>() {
          @Override
          public PassportQuery read(ResponseReader reader) {
            return passportQueryFieldMapper.map(reader);
          }
        });
        final BindMobileSwitch bindMobileSwitch = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<BindMobileSwitch>() {
          @Override
          public BindMobileSwitch read(ResponseReader reader) {
            return bindMobileSwitchFieldMapper.map(reader);
          }
        });
        return new Data(passportQuery, bindMobileSwitch);
      }
    }
  }

  /**
   * Result envelope of passportQuery: a status code, message and success flag, plus the account
   * record in data.
   */
  public static class PassportQuery {
    /**
     * Only __typename is marked non-optional (false); every other field may be missing or null in
     * the response.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
      , 
      ResponseField.forString("code", "code", null, true, Collections.emptyList())
      , 
      ResponseField.forString("message", "message", null, true, Collections.emptyList())
      , 
      ResponseField.forBoolean("success", "success", null, true, Collections.emptyList())
      , 
      ResponseField.forObject("data", "data", null, true, Collections.emptyList())
    };

    /**
     * Guaranteed non-null by the constructor, which is why equals and hashCode call its methods
     * without a null check.
     */
    @Nonnull
    final String __typename;

    @Nullable
    final String code;

    @Nullable
    final String message;

    @Nullable
    final Boolean success;

    @Nullable
    final Data1 data;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * A response without __typename fails here through checkNotNull, and the other four arguments
     * are stored as given.
     */
    public PassportQuery(@Nonnull String __typename, @Nullable String code,
        @Nullable String message, @Nullable Boolean success, @Nullable Data1 data) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.code = code;
      this.message = message;
      this.success = success;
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
    public Boolean success() {
      return this.success;
    }

    @Nullable
    public Data1 data() {
      return this.data;
    }

    /**
     * Writes the five fields in the same order as $responseFields, and a null data is written as
     * null.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], code);
          writer.writeString($responseFields[2], message);
          writer.writeBoolean($responseFields[3], success);
          writer.writeObject($responseFields[4], data != null ? data.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "PassportQuery{"
          + "__typename=" + __typename + ", "
          + "code=" + code + ", "
          + "message=" + message + ", "
          + "success=" + success + ", "
          + "data=" + data
          + "}";
      }
      return $toString;
    }

    /**
     * The class check uses instanceof, so a PassportQuery never equals a BindMobileSwitch even
     * when all their values match.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PassportQuery) {
        PassportQuery that = (PassportQuery) o;
        return this.__typename.equals(that.__typename)
         && ((this.code == null) ? (that.code == null) : this.code.equals(that.code))
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message))
         && ((this.success == null) ? (that.success == null) : this.success.equals(that.success))
         && ((this.data == null) ? (that.data == null) : this.data.equals(that.data));
      }
      return false;
    }

    /**
     * Same multiply-and-XOR scheme over five fields, starting with __typename.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (code == null) ? 0 : code.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        h *= 1000003;
        h ^= (success == null) ? 0 : success.hashCode();
        h *= 1000003;
        h ^= (data == null) ? 0 : data.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the fields in table order and builds the nested data object through data1FieldMapper.
     */
    public static final class Mapper implements ResponseFieldMapper<PassportQuery> {
      final Data1.Mapper data1FieldMapper = new Data1.Mapper();

      @Override
      public PassportQuery map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String code = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        final Boolean success = reader.readBoolean($responseFields[3]);
        // The reader handles the data object itself and calls the callback only to turn that
        // nested object into a Data1.
        final Data1 data = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Data1>() {
          @Override
          public Data1 read(ResponseReader reader) {
            return data1FieldMapper.map(reader);
          }
        });
        return new PassportQuery(__typename, code, message, success, data);
      }
    }
  }

  /**
   * Passport account record. issuerId and regionID are held as Long; every other field, including
   * create, birth, emailAuth and mobileAuth, is kept as the raw string from the response with no
   * parsing.
   */
  public static class Data1 {
    /**
     * Fifteen entries. Positions 3 (issuerId) and 14 (regionID) are forLong and are read with
     * readLong; the marshaller and Mapper rely on these exact indices.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
      , 
      ResponseField.forString("aid", "aid", null, true, Collections.emptyList())
      , 
      ResponseField.forString("passport", "passport", null, true, Collections.emptyList())
      , 
      ResponseField.forLong("issuerId", "issuerId", null, true, Collections.emptyList())
      , 
      ResponseField.forString("email", "email", null, true, Collections.emptyList())
      , 
      ResponseField.forString("emailAuth", "emailAuth", null, true, Collections.emptyList())
      , 
      ResponseField.forString("state", "state", null, true, Collections.emptyList())
      , 
      ResponseField.forString("create", "create", null, true, Collections.emptyList())
      , 
      ResponseField.forString("gender", "gender", null, true, Collections.emptyList())
      , 
      ResponseField.forString("birth", "birth", null, true, Collections.emptyList())
      , 
      ResponseField.forString("surname", "surname", null, true, Collections.emptyList())
      , 
      ResponseField.forString("givenname", "givenname", null, true, Collections.emptyList())
      , 
      ResponseField.forString("mobile", "mobile", null, true, Collections.emptyList())
      , 
      ResponseField.forString("mobileAuth", "mobileAuth", null, true, Collections.emptyList())
      , 
      ResponseField.forLong("regionID", "regionID", null, true, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String aid;

    @Nullable
    final String passport;

    @Nullable
    final Long issuerId;

    @Nullable
    final String email;

    @Nullable
    final String emailAuth;

    @Nullable
    final String state;

    @Nullable
    final String create;

    @Nullable
    final String gender;

    @Nullable
    final String birth;

    @Nullable
    final String surname;

    @Nullable
    final String givenname;

    @Nullable
    final String mobile;

    @Nullable
    final String mobileAuth;

    @Nullable
    final Long regionID;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked, and all other values are stored as given, null included.
     */
    public Data1(@Nonnull String __typename, @Nullable String aid, @Nullable String passport,
        @Nullable Long issuerId, @Nullable String email, @Nullable String emailAuth,
        @Nullable String state, @Nullable String create, @Nullable String gender,
        @Nullable String birth, @Nullable String surname, @Nullable String givenname,
        @Nullable String mobile, @Nullable String mobileAuth, @Nullable Long regionID) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.aid = aid;
      this.passport = passport;
      this.issuerId = issuerId;
      this.email = email;
      this.emailAuth = emailAuth;
      this.state = state;
      this.create = create;
      this.gender = gender;
      this.birth = birth;
      this.surname = surname;
      this.givenname = givenname;
      this.mobile = mobile;
      this.mobileAuth = mobileAuth;
      this.regionID = regionID;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public String aid() {
      return this.aid;
    }

    @Nullable
    public String passport() {
      return this.passport;
    }

    @Nullable
    public Long issuerId() {
      return this.issuerId;
    }

    @Nullable
    public String email() {
      return this.email;
    }

    @Nullable
    public String emailAuth() {
      return this.emailAuth;
    }

    @Nullable
    public String state() {
      return this.state;
    }

    @Nullable
    public String create() {
      return this.create;
    }

    @Nullable
    public String gender() {
      return this.gender;
    }

    @Nullable
    public String birth() {
      return this.birth;
    }

    @Nullable
    public String surname() {
      return this.surname;
    }

    @Nullable
    public String givenname() {
      return this.givenname;
    }

    @Nullable
    public String mobile() {
      return this.mobile;
    }

    @Nullable
    public String mobileAuth() {
      return this.mobileAuth;
    }

    @Nullable
    public Long regionID() {
      return this.regionID;
    }

    /**
     * The write order and the read/write kinds follow the table: writeLong at indices 3 and 14,
     * writeString everywhere else.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], aid);
          writer.writeString($responseFields[2], passport);
          writer.writeLong($responseFields[3], issuerId);
          writer.writeString($responseFields[4], email);
          writer.writeString($responseFields[5], emailAuth);
          writer.writeString($responseFields[6], state);
          writer.writeString($responseFields[7], create);
          writer.writeString($responseFields[8], gender);
          writer.writeString($responseFields[9], birth);
          writer.writeString($responseFields[10], surname);
          writer.writeString($responseFields[11], givenname);
          writer.writeString($responseFields[12], mobile);
          writer.writeString($responseFields[13], mobileAuth);
          writer.writeLong($responseFields[14], regionID);
        }
      };
    }

    /**
     * Built on first use and then reused. The result contains the personal fields verbatim.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data1{"
          + "__typename=" + __typename + ", "
          + "aid=" + aid + ", "
          + "passport=" + passport + ", "
          + "issuerId=" + issuerId + ", "
          + "email=" + email + ", "
          + "emailAuth=" + emailAuth + ", "
          + "state=" + state + ", "
          + "create=" + create + ", "
          + "gender=" + gender + ", "
          + "birth=" + birth + ", "
          + "surname=" + surname + ", "
          + "givenname=" + givenname + ", "
          + "mobile=" + mobile + ", "
          + "mobileAuth=" + mobileAuth + ", "
          + "regionID=" + regionID
          + "}";
      }
      return $toString;
    }

    /**
     * Compares all fifteen fields. Two objects with the same values are equal even if they came
     * from different responses.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data1) {
        Data1 that = (Data1) o;
        return this.__typename.equals(that.__typename)
         && ((this.aid == null) ? (that.aid == null) : this.aid.equals(that.aid))
         && ((this.passport == null) ? (that.passport == null) : this.passport.equals(that.passport))
         && ((this.issuerId == null) ? (that.issuerId == null) : this.issuerId.equals(that.issuerId))
         && ((this.email == null) ? (that.email == null) : this.email.equals(that.email))
         && ((this.emailAuth == null) ? (that.emailAuth == null) : this.emailAuth.equals(that.emailAuth))
         && ((this.state == null) ? (that.state == null) : this.state.equals(that.state))
         && ((this.create == null) ? (that.create == null) : this.create.equals(that.create))
         && ((this.gender == null) ? (that.gender == null) : this.gender.equals(that.gender))
         && ((this.birth == null) ? (that.birth == null) : this.birth.equals(that.birth))
         && ((this.surname == null) ? (that.surname == null) : this.surname.equals(that.surname))
         && ((this.givenname == null) ? (that.givenname == null) : this.givenname.equals(that.givenname))
         && ((this.mobile == null) ? (that.mobile == null) : this.mobile.equals(that.mobile))
         && ((this.mobileAuth == null) ? (that.mobileAuth == null) : this.mobileAuth.equals(that.mobileAuth))
         && ((this.regionID == null) ? (that.regionID == null) : this.regionID.equals(that.regionID));
      }
      return false;
    }

    /**
     * Chains all fifteen fields through the same multiply-and-XOR step, computed once and then
     * served from the cached value.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (aid == null) ? 0 : aid.hashCode();
        h *= 1000003;
        h ^= (passport == null) ? 0 : passport.hashCode();
        h *= 1000003;
        h ^= (issuerId == null) ? 0 : issuerId.hashCode();
        h *= 1000003;
        h ^= (email == null) ? 0 : email.hashCode();
        h *= 1000003;
        h ^= (emailAuth == null) ? 0 : emailAuth.hashCode();
        h *= 1000003;
        h ^= (state == null) ? 0 : state.hashCode();
        h *= 1000003;
        h ^= (create == null) ? 0 : create.hashCode();
        h *= 1000003;
        h ^= (gender == null) ? 0 : gender.hashCode();
        h *= 1000003;
        h ^= (birth == null) ? 0 : birth.hashCode();
        h *= 1000003;
        h ^= (surname == null) ? 0 : surname.hashCode();
        h *= 1000003;
        h ^= (givenname == null) ? 0 : givenname.hashCode();
        h *= 1000003;
        h ^= (mobile == null) ? 0 : mobile.hashCode();
        h *= 1000003;
        h ^= (mobileAuth == null) ? 0 : mobileAuth.hashCode();
        h *= 1000003;
        h ^= (regionID == null) ? 0 : regionID.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Data1 has no nested objects, so this mapper needs no sub-mappers and reads the scalar fields
     * directly.
     */
    public static final class Mapper implements ResponseFieldMapper<Data1> {
      @Override
      public Data1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String aid = reader.readString($responseFields[1]);
        final String passport = reader.readString($responseFields[2]);
        final Long issuerId = reader.readLong($responseFields[3]);
        final String email = reader.readString($responseFields[4]);
        final String emailAuth = reader.readString($responseFields[5]);
        final String state = reader.readString($responseFields[6]);
        final String create = reader.readString($responseFields[7]);
        final String gender = reader.readString($responseFields[8]);
        final String birth = reader.readString($responseFields[9]);
        final String surname = reader.readString($responseFields[10]);
        final String givenname = reader.readString($responseFields[11]);
        final String mobile = reader.readString($responseFields[12]);
        final String mobileAuth = reader.readString($responseFields[13]);
        // Returns a boxed Long, so a missing or null regionID stays null instead of becoming 0.
        final Long regionID = reader.readLong($responseFields[14]);
        return new Data1(__typename, aid, passport, issuerId, email, emailAuth, state, create, gender, birth, surname, givenname, mobile, mobileAuth, regionID);
      }
    }
  }

  /**
   * Result envelope of bindMobileSwitch. It has the same code, message and success shape as
   * PassportQuery, but its data holds only the open flag.
   */
  public static class BindMobileSwitch {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
      , 
      ResponseField.forString("code", "code", null, true, Collections.emptyList())
      , 
      ResponseField.forString("message", "message", null, true, Collections.emptyList())
      , 
      ResponseField.forBoolean("success", "success", null, true, Collections.emptyList())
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
    final Boolean success;

    @Nullable
    final Data2 data;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * As in the other models, only __typename must be present and the remaining values may be
     * null.
     */
    public BindMobileSwitch(@Nonnull String __typename, @Nullable String code,
        @Nullable String message, @Nullable Boolean success, @Nullable Data2 data) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.code = code;
      this.message = message;
      this.success = success;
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
    public Boolean success() {
      return this.success;
    }

    @Nullable
    public Data2 data() {
      return this.data;
    }

    /**
     * Writes the fields in table order and hands a non-null data to Data2's marshaller.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], code);
          writer.writeString($responseFields[2], message);
          writer.writeBoolean($responseFields[3], success);
          writer.writeObject($responseFields[4], data != null ? data.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "BindMobileSwitch{"
          + "__typename=" + __typename + ", "
          + "code=" + code + ", "
          + "message=" + message + ", "
          + "success=" + success + ", "
          + "data=" + data
          + "}";
      }
      return $toString;
    }

    /**
     * Uses the same null-aware field comparison as PassportQuery, but the instanceof check keeps
     * the two envelope types from ever being equal to each other.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof BindMobileSwitch) {
        BindMobileSwitch that = (BindMobileSwitch) o;
        return this.__typename.equals(that.__typename)
         && ((this.code == null) ? (that.code == null) : this.code.equals(that.code))
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message))
         && ((this.success == null) ? (that.success == null) : this.success.equals(that.success))
         && ((this.data == null) ? (that.data == null) : this.data.equals(that.data));
      }
      return false;
    }

    /**
     * The cached hash covers all five fields, so it includes the nested Data2 hash as well.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (code == null) ? 0 : code.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        h *= 1000003;
        h ^= (success == null) ? 0 : success.hashCode();
        h *= 1000003;
        h ^= (data == null) ? 0 : data.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one Data2.Mapper for every data object it reads, through the same callback pattern as
     * PassportQuery.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<BindMobileSwitch> {
      final Data2.Mapper data2FieldMapper = new Data2.Mapper();

      @Override
      public BindMobileSwitch map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String code = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        final Boolean success = reader.readBoolean($responseFields[3]);
        final Data2 data = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Data2>() {
          @Override
          public Data2 read(ResponseReader reader) {
            return data2FieldMapper.map(reader);
          }
        });
        return new BindMobileSwitch(__typename, code, message, success, data);
      }
    }
  }

  /**
   * Holds the switch state. open is a boxed Boolean, so a null means the value was not reported
   * and is distinct from false.
   */
  public static class Data2 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
      , 
      ResponseField.forBoolean("open", "open", null, true, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final Boolean open;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data2(@Nonnull String __typename, @Nullable Boolean open) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.open = open;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public Boolean open() {
      return this.open;
    }

    /**
     * writeBoolean receives the boxed value, so a null open is written as null and not as false.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], open);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data2{"
          + "__typename=" + __typename + ", "
          + "open=" + open
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data2) {
        Data2 that = (Data2) o;
        return this.__typename.equals(that.__typename)
         && ((this.open == null) ? (that.open == null) : this.open.equals(that.open));
      }
      return false;
    }

    /**
     * With open null, the result depends only on __typename: h = (1000003 ^ __typename.hashCode())
     * * 1000003.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (open == null) ? 0 : open.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads __typename and then open, matching the table positions 0 and 1.
     */
    public static final class Mapper implements ResponseFieldMapper<Data2> {
      @Override
      public Data2 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Boolean open = reader.readBoolean($responseFields[1]);
        return new Data2(__typename, open);
      }
    }
  }
}
