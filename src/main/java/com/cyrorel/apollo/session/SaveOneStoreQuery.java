/*
 * Builds a GraphQL query for the Apollo client that sends an order's identifiers to the server's
 * verify field and parses the code and message it answers. Callers supply five Input values,
 * through the constructor or the Builder, and these become one immutable Variables object. That
 * object exposes the same defined inputs twice: as a name-to-value map, and as a marshaller that
 * writes them while the request is sent. The reply flows through Data.Mapper, which hands the
 * verify object to Verify.Mapper, and comes back as immutable Data and Verify values. Both value
 * types compute toString and hashCode lazily and cache them.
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
 * The query saveOneStore: hands a ONE store purchase to the payment server, which checks it
 * against the order. Its root field answers code ("success" or an error code) and message.
 */
public final class SaveOneStoreQuery implements Query<SaveOneStoreQuery.Data, SaveOneStoreQuery.Data, SaveOneStoreQuery.Variables> {
  /**
   * Every variable has a nullable type, so each may be left out. __typename is selected because
   * Verify requires it and rejects a reply without it.
   */
  public static final String OPERATION_DEFINITION = "query saveOneStore($appid: String, $clientIp: String, $onestoreOrderNo: String, $sandbox: Boolean, $snailOrderNo: String) {\n"
      + "  verify(request: {appid: $appid, clientIp: $clientIp, onestoreOrderNo: $onestoreOrderNo, sandbox: $sandbox, snailOrderNo: $snailOrderNo}) {\n"
      + "    __typename\n"
      + "    code\n"
      + "    message\n"
      + "  }\n"
      + "}";

  /**
   * The document is the operation text alone, with nothing appended to it.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Fixed identifier returned by operationId().
   */
  public static final String OPERATION_ID = "0e6c3136657adb65cc69039365955aa0fdd3f909a13334116fc68c42cb0ccee5";

  /**
   * Matches the name that follows "query" in OPERATION_DEFINITION.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "saveOneStore";
    }
  };

  private final SaveOneStoreQuery.Variables variables;

  /**
   * Only the Input wrappers must be non-null. An Input.absent() leaves that variable out of the
   * request, while a defined Input holding null sends an explicit null.
   */
  public SaveOneStoreQuery(@Nonnull Input<String> appid, @Nonnull Input<String> clientIp, @Nonnull Input<String> onestoreOrderNo, @Nonnull Input<Boolean> sandbox, @Nonnull Input<String> snailOrderNo) {
    Utils.checkNotNull(appid, "appid == null");
    Utils.checkNotNull(clientIp, "clientIp == null");
    Utils.checkNotNull(onestoreOrderNo, "onestoreOrderNo == null");
    Utils.checkNotNull(sandbox, "sandbox == null");
    Utils.checkNotNull(snailOrderNo, "snailOrderNo == null");
    // Variables are built once here, so their map and marshaller are fixed for the life of the
    // query.
    this.variables = new SaveOneStoreQuery.Variables(appid, clientIp, onestoreOrderNo, sandbox, snailOrderNo);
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
   * The response type and the wrapped type are both Data, so nothing is converted.
   */
  @Override
  public SaveOneStoreQuery.Data wrapData(SaveOneStoreQuery.Data data) {
    return data;
  }

  @Override
  public SaveOneStoreQuery.Variables variables() {
    return variables;
  }

  /**
   * A new mapper is made on every call, and it carries no state between responses.
   */
  @Override
  public ResponseFieldMapper<SaveOneStoreQuery.Data> responseFieldMapper() {
    return new SaveOneStoreQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every field starts as Input.absent(), so build() with no setters called sends a query with no
   * variables.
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
     * Input.fromNullable marks the input defined even when the value is null, so appid(null) sends
     * appid as null. Never calling it, or calling appidInput(Input.absent()), leaves it out.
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
     * The Input variants let a caller choose between absent and defined directly. A null Input is
     * rejected at once.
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
     * Goes through the constructor, so the same null checks apply.
     */
    public SaveOneStoreQuery build() {
      return new SaveOneStoreQuery(appid, clientIp, onestoreOrderNo, sandbox, snailOrderNo);
    }
  }

  /**
   * Holds the five inputs and derives the variable map from them in the constructor.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<String> appid;

    private final Input<String> clientIp;

    private final Input<String> onestoreOrderNo;

    private final Input<Boolean> sandbox;

    private final Input<String> snailOrderNo;

    /**
     * A LinkedHashMap keeps the insertion order: appid, clientIp, onestoreOrderNo, sandbox,
     * snailOrderNo.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> appid, Input<String> clientIp, Input<String> onestoreOrderNo, Input<Boolean> sandbox, Input<String> snailOrderNo) {
      this.appid = appid;
      this.clientIp = clientIp;
      this.onestoreOrderNo = onestoreOrderNo;
      this.sandbox = sandbox;
      this.snailOrderNo = snailOrderNo;
      // Only defined inputs get a key. For example, with only appid("x") and sandbox(null) set,
      // the map holds {appid=x, sandbox=null} and has two entries.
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
     * A read-only view over the same map, so callers cannot add or remove variables.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Applies the same defined checks as the constructor, so the fields written match valueMap's
      // keys, in the same order.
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
            // sandbox is the only field written as a boolean. The other four are written as
            // strings.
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
   * This is the root of the response, with the one root field verify.
   */
  public static class Data implements Operation.Data {
    /**
     * A single object field whose request argument is made of five variable references. The client
     * resolves each reference by name from Variables, and true marks verify as nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("verify", "verify", new UnmodifiableMapBuilder<String, Object>(1)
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
     * Null when the server answers verify as null.
     */
    @Nullable
    final Verify verify;

    /**
     * The caches are volatile so another thread sees them once set. Two threads may both compute
     * the value, and they get the same result because the fields are final.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable Verify verify) {
      this.verify = verify;
    }

    @Nullable
    public Verify verify() {
      return this.verify;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null verify is written as a null object rather than skipped.
          writer.writeObject($responseFields[0], verify != null ? verify.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "verify=" + verify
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
        // Null-safe: two Data objects with a null verify are equal.
        return ((this.verify == null) ? (that.verify == null) : this.verify.equals(that.verify));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once. For a null verify the result is 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (verify == null) ? 0 : verify.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reuses one Verify.Mapper for each response this mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Verify.Mapper verifyFieldMapper = new Verify.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested reader maps the verify object. When the object is null, Data.verify ends up
        // null.
        final Verify verify = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Verify>() {
          @Override
          public Verify read(ResponseReader reader) {
            return verifyFieldMapper.map(reader);
          }
        });
        return new Data(verify);
      }
    }
  }

  /**
   * This is the result of verify: the code and message envelope.
   */
  public static class Verify {
    /**
     * Both the marshaller and the mapper address these entries by index 0, 1, 2, so their order
     * must not change. Only __typename is marked non-optional (false).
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

    public Verify(@Nonnull String __typename, @Nullable String code, @Nullable String message) {
      // A reply without __typename fails here with the "__typename == null" message. code and
      // message may be null.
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
          // Writes follow the index order of $responseFields.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], code);
          writer.writeString($responseFields[2], message);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Verify{"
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
      if (o instanceof Verify) {
        Verify that = (Verify) o;
        // __typename is compared directly because the constructor guarantees it is non-null.
        return this.__typename.equals(that.__typename)
         && ((this.code == null) ? (that.code == null) : this.code.equals(that.code))
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each field is folded in as h = (h * 1000003) ^ fieldHash, with 0 for a null code or
        // message.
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

    public static final class Mapper implements ResponseFieldMapper<Verify> {
      @Override
      public Verify map(ResponseReader reader) {
        // Reads in the same index order in which the fields are declared.
        final String __typename = reader.readString($responseFields[0]);
        final String code = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        return new Verify(__typename, code, message);
      }
    }
  }
}
