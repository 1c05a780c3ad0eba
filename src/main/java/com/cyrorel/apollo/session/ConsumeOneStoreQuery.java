/*
 * Builds the consumeOneStore GraphQL request for the Apollo client and parses its answer. A caller
 * fills a Builder, whose build() passes five Input values to the constructor, which wraps them in
 * Variables. The client then reads queryDocument(), variables() and responseFieldMapper() to send
 * the request and decode the reply. Variables turns each defined input into both a name-to-value
 * map and marshaller writes, skipping absent ones. Data.Mapper reads the single consume object
 * through Consume.Mapper, and the resulting immutable Data and Consume values can be written back
 * by their marshallers and compared by value.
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
 * The query consumeOneStore: asks the payment server to consume a saved ONE store purchase. Its
 * root field answers code ("success" or an error code) and message.
 */
public final class ConsumeOneStoreQuery implements Query<ConsumeOneStoreQuery.Data, ConsumeOneStoreQuery.Data, ConsumeOneStoreQuery.Variables> {
  /**
   * Each $ variable is declared without a non-null marker, so the server accepts any of them
   * omitted or null. These names must match the keys written by Variables and the variableName
   * entries in Data.$responseFields, or the values will not reach the consume request argument.
   */
  public static final String OPERATION_DEFINITION = "query consumeOneStore($appid: String, $clientIp: String, $onestoreOrderNo: String, $sandbox: Boolean, $snailOrderNo: String) {\n"
      + "  consume(request: {appid: $appid, clientIp: $clientIp, onestoreOrderNo: $onestoreOrderNo, sandbox: $sandbox, snailOrderNo: $snailOrderNo}) {\n"
      + "    __typename\n"
      + "    code\n"
      + "    message\n"
      + "  }\n"
      + "}";

  /**
   * The document sent is the operation text alone, with nothing appended.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Opaque value handed out by operationId(). Nothing here derives it from OPERATION_DEFINITION at
   * run time, so editing that text leaves this value unchanged.
   */
  public static final String OPERATION_ID = "eda71f3066a17fc9ef2cb7912bc8b29060a734ceee51cf8780b9eb172145cde7";

  /**
   * Shared instance returned by name(); its name equals the operation name written in
   * OPERATION_DEFINITION.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "consumeOneStore";
    }
  };

  private final ConsumeOneStoreQuery.Variables variables;

  /**
   * Each argument must be a non-null Input. A missing value is expressed as Input.absent(), while
   * passing null itself throws from checkNotNull before Variables is built.
   */
  public ConsumeOneStoreQuery(@Nonnull Input<String> appid, @Nonnull Input<String> clientIp, @Nonnull Input<String> onestoreOrderNo, @Nonnull Input<Boolean> sandbox, @Nonnull Input<String> snailOrderNo) {
    Utils.checkNotNull(appid, "appid == null");
    Utils.checkNotNull(clientIp, "clientIp == null");
    Utils.checkNotNull(onestoreOrderNo, "onestoreOrderNo == null");
    Utils.checkNotNull(sandbox, "sandbox == null");
    Utils.checkNotNull(snailOrderNo, "snailOrderNo == null");
    this.variables = new ConsumeOneStoreQuery.Variables(appid, clientIp, onestoreOrderNo, sandbox, snailOrderNo);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the parsed and the wrapped result type, so it passes through unchanged.
   */
  @Override
  public ConsumeOneStoreQuery.Data wrapData(ConsumeOneStoreQuery.Data data) {
    return data;
  }

  @Override
  public ConsumeOneStoreQuery.Variables variables() {
    return variables;
  }

  /**
   * A new Data.Mapper is returned per call, and each one holds its own Consume.Mapper.
   */
  @Override
  public ResponseFieldMapper<ConsumeOneStoreQuery.Data> responseFieldMapper() {
    return new ConsumeOneStoreQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every field starts absent, so a variable whose setter is never called is left out of both
   * valueMap and the marshalled request.
   */
  public static final class Builder {
    private Input<String> appid = Input.absent();

    private Input<String> clientIp = Input.absent();

    private Input<String> onestoreOrderNo = Input.absent();

    private Input<Boolean> sandbox = Input.absent();

    private Input<String> snailOrderNo = Input.absent();

    Builder() {
    }

    /**
     * Input.fromNullable marks the input defined even for a null argument. Calling appid(null)
     * therefore sends an explicit null, unlike never calling it; the other plain setters below
     * behave the same way.
     */
    public Builder appid(@Nullable String appid) {
      this.appid = Input.fromNullable(appid);
      return this;
    }

    public Builder clientIp(@Nullable String clientIp) {
      this.clientIp = Input.fromNullable(clientIp);
      return this;
    }

    public Builder onestoreOrderNo(@Nullable String onestoreOrderNo) {
      this.onestoreOrderNo = Input.fromNullable(onestoreOrderNo);
      return this;
    }

    public Builder sandbox(@Nullable Boolean sandbox) {
      this.sandbox = Input.fromNullable(sandbox);
      return this;
    }

    public Builder snailOrderNo(@Nullable String snailOrderNo) {
      this.snailOrderNo = Input.fromNullable(snailOrderNo);
      return this;
    }

    /**
     * The ...Input setters take a ready Input, so a caller can pass Input.absent() to clear a
     * value set earlier. A null Input throws at once.
     */
    public Builder appidInput(@Nonnull Input<String> appid) {
      this.appid = Utils.checkNotNull(appid, "appid == null");
      return this;
    }

    public Builder clientIpInput(@Nonnull Input<String> clientIp) {
      this.clientIp = Utils.checkNotNull(clientIp, "clientIp == null");
      return this;
    }

    public Builder onestoreOrderNoInput(@Nonnull Input<String> onestoreOrderNo) {
      this.onestoreOrderNo = Utils.checkNotNull(onestoreOrderNo, "onestoreOrderNo == null");
      return this;
    }

    public Builder sandboxInput(@Nonnull Input<Boolean> sandbox) {
      this.sandbox = Utils.checkNotNull(sandbox, "sandbox == null");
      return this;
    }

    public Builder snailOrderNoInput(@Nonnull Input<String> snailOrderNo) {
      this.snailOrderNo = Utils.checkNotNull(snailOrderNo, "snailOrderNo == null");
      return this;
    }

    /**
     * Each call makes a new query from the current field values. Later setter calls only reassign
     * the builder's fields and do not change queries already built.
     */
    public ConsumeOneStoreQuery build() {
      return new ConsumeOneStoreQuery(appid, clientIp, onestoreOrderNo, sandbox, snailOrderNo);
    }
  }

  /**
   * Keeps the five inputs together with a map that holds only the defined ones.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<String> appid;

    private final Input<String> clientIp;

    private final Input<String> onestoreOrderNo;

    private final Input<Boolean> sandbox;

    private final Input<String> snailOrderNo;

    /**
     * Insertion order follows the constructor checks, so the map lists appid, clientIp,
     * onestoreOrderNo, sandbox and snailOrderNo in that order. Marking it transient keeps it out
     * of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> appid, Input<String> clientIp, Input<String> onestoreOrderNo, Input<Boolean> sandbox, Input<String> snailOrderNo) {
      this.appid = appid;
      this.clientIp = clientIp;
      this.onestoreOrderNo = onestoreOrderNo;
      this.sandbox = sandbox;
      this.snailOrderNo = snailOrderNo;
      // Example: a builder given only sandbox(true) and snailOrderNo(null) yields the map
      // {sandbox=true, snailOrderNo=null}; the three untouched inputs get no key at all.
      if (appid.defined) {
        this.valueMap.put("appid", appid.value);
      }
      if (clientIp.defined) {
        this.valueMap.put("clientIp", clientIp.value);
      }
      if (onestoreOrderNo.defined) {
        this.valueMap.put("onestoreOrderNo", onestoreOrderNo.value);
      }
      if (sandbox.defined) {
        this.valueMap.put("sandbox", sandbox.value);
      }
      if (snailOrderNo.defined) {
        this.valueMap.put("snailOrderNo", snailOrderNo.value);
      }
    }

    public Input<String> appid() {
      return appid;
    }

    public Input<String> clientIp() {
      return clientIp;
    }

    public Input<String> onestoreOrderNo() {
      return onestoreOrderNo;
    }

    public Input<Boolean> sandbox() {
      return sandbox;
    }

    public Input<String> snailOrderNo() {
      return snailOrderNo;
    }

    /**
     * Returns a read-only view of the internal map, so callers cannot add or remove variables.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the same defined inputs as valueMap, in the same order, so the two must be changed
     * together. sandbox goes through writeBoolean and the others through writeString.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          if (appid.defined) {
            writer.writeString("appid", appid.value);
          }
          if (clientIp.defined) {
            writer.writeString("clientIp", clientIp.value);
          }
          if (onestoreOrderNo.defined) {
            writer.writeString("onestoreOrderNo", onestoreOrderNo.value);
          }
          if (sandbox.defined) {
            writer.writeBoolean("sandbox", sandbox.value);
          }
          if (snailOrderNo.defined) {
            writer.writeString("snailOrderNo", snailOrderNo.value);
          }
        }
      };
    }
  }

  /**
   * This is the root of the response, with the one root field consume.
   */
  public static class Data implements Operation.Data {
    /**
     * Describes the consume root field to the reader and writer. The argument map mirrors the
     * request object of OPERATION_DEFINITION: each entry's kind Variable and variableName let
     * Apollo take the value from the query variables at run time. The true flag marks the field as
     * optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("consume", "consume", new UnmodifiableMapBuilder<String, Object>(1)
      .put("request", new UnmodifiableMapBuilder<String, Object>(5)
        .put("appid", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "appid")
          .build())
        .put("clientIp", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "clientIp")
          .build())
        .put("onestoreOrderNo", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "onestoreOrderNo")
          .build())
        .put("sandbox", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "sandbox")
          .build())
        .put("snailOrderNo", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "snailOrderNo")
          .build())
        .build())
      .build(), true, Collections.emptyList())
    };

    /**
     * Null when the response carries no consume object, so callers must check before reading code
     * or message.
     */
    @Nullable
    final Consume consume;

    /**
     * $toString and the hash fields cache results computed on first use. Every field they depend
     * on is final, so two threads racing here only compute the same value twice.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable Consume consume) {
      this.consume = consume;
    }

    @Nullable
    public Consume consume() {
      return this.consume;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null consume is written as a null object rather than skipped.
          writer.writeObject($responseFields[0], consume != null ? consume.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "consume=" + consume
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
        return ((this.consume == null) ? (that.consume == null) : this.consume.equals(that.consume));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the flag is set, and both are volatile, so a thread that sees
      // the flag as true also sees the stored hash. Example: with consume null, h = 1 * 1000003 ^
      // 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (consume == null) ? 0 : consume.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Turns the response into Data by handing the consume sub-object to a Consume.Mapper kept for
     * this mapper's lifetime.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Consume.Mapper consumeFieldMapper = new Consume.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final Consume consume = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Consume>() {
          @Override
          public Consume read(ResponseReader reader) {
            return consumeFieldMapper.map(reader);
          }
        });
        return new Data(consume);
      }
    }
  }

  /**
   * This is the result of consume: the code and message envelope.
   */
  public static class Consume {
    /**
     * Index order here is the order the marshaller writes and the Mapper reads. __typename is the
     * only field declared non-optional; code and message may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
      , 
      ResponseField.forString("code", "code", null, true, Collections.emptyList())
      , 
      ResponseField.forString("message", "message", null, true, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String code;

    @Nullable
    final String message;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * A null __typename throws, so a response object without it cannot become a Consume.
     */
    public Consume(@Nonnull String __typename, @Nullable String code, @Nullable String message) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.code = code;
      this.message = message;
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

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], code);
          writer.writeString($responseFields[2], message);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Consume{"
          + "__typename=" + __typename + ", "
          + "code=" + code + ", "
          + "message=" + message
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Consume) {
        Consume that = (Consume) o;
        // __typename is never null after construction, so it is compared directly, while code and
        // message use null-safe checks.
        return this.__typename.equals(that.__typename)
         && ((this.code == null) ? (that.code == null) : this.code.equals(that.code))
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field folds in as h = (h * 1000003) ^ fieldHash, with 0 for a null field. The fields
      // hashed are exactly those compared in equals, so equal objects get equal hashes.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (code == null) ? 0 : code.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the three fields by their $responseFields index and passes them to the constructor,
     * which rejects a missing __typename.
     */
    public static final class Mapper implements ResponseFieldMapper<Consume> {
      @Override
      public Consume map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String code = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        return new Consume(__typename, code, message);
      }
    }
  }
}
